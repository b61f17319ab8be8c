package app.codec;

/** A certificate as the library holds it: its DER encoding. */
public class TlsSession {
    public byte[] encoded;

    public TlsSession() {
    }

    public byte[] getEncoded() {
        return this.encoded;
    }
}
