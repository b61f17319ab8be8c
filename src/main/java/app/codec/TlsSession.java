package app.codec;

/** A certificate as the library holds it: its DER encoding. */
public class TlsSession implements Cloneable {
    public byte[] encoded;
    public int storeType;
    public String store;
    public String storePassword;
    public String subject;

    public TlsSession() {
    }

    /** A certificate named by its store: the store type, the store's path or blob, its password and the subject. */
    public TlsSession(int storeType, String store, String storePassword, String subject) {
        this.storeType = storeType;
        this.store = store;
        this.storePassword = storePassword;
        this.subject = subject;
    }

    @Override
    public Object clone() {
        TlsSession copy = new TlsSession(storeType, store, storePassword, subject);
        copy.encoded = encoded == null ? null : encoded.clone();
        return copy;
    }

    public byte[] getEncoded() {
        return this.encoded;
    }

    /** The type of the certificate's key: 1 RSA, 2 DSA, 3 EC, 4 any other (as the library's key types number them). */
    public int getCertificateType() {
        String algorithm;
        try {
            algorithm = java.security.cert.CertificateFactory.getInstance("X.509")
                    .generateCertificate(new java.io.ByteArrayInputStream(getEncoded())).getPublicKey().getAlgorithm();
        } catch (Exception e) {
            throw new crypto.CryptoException(e);
        }
        if (algorithm.equals("RSA")) {
            return 1;
        }
        if (algorithm.equals("DSA")) {
            return 2;
        }
        return algorithm.equals("EC") ? 3 : 4;
    }
}
