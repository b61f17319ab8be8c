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

    /** A certificate given by its encoding. */
    public TlsSession(byte[] encoded) {
        this.encoded = encoded;
    }
}
