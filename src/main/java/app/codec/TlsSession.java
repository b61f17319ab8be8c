package app.codec;

import java.security.PublicKey;
import java.security.interfaces.DSAPublicKey;
import java.security.interfaces.ECPublicKey;
import java.security.interfaces.RSAPublicKey;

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

    /** The public key of the certificate, read from its DER encoding; null without an encoding. */
    public PublicKey getPublicKey() {
        return encoded == null ? null : MessageCodec.parseCertificate(encoded).getPublicKey();
    }

    /** The certificate's key type as the TLS code reads it: 1 RSA, 2 DSA, 3 EC, 4 Edwards curve, 0 none or other. */
    public int getKeyType() {
        PublicKey key = getPublicKey();
        if (key instanceof RSAPublicKey) {
            return 1;
        } else if (key instanceof DSAPublicKey) {
            return 2;
        } else if (key instanceof ECPublicKey) {
            return 3;
        } else if (key != null && key.getAlgorithm().startsWith("Ed")) {
            return 4;
        }
        return 0;
    }

    /** A certificate given by its encoding. */
    public TlsSession(byte[] encoded) {
        this.encoded = encoded;
    }
}
