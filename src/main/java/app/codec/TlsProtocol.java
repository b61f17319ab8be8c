package app.codec;

/**
 * The TLS layer a {@link Connection} hands its data to (its data listener): the connection sends through
 * {@link #send}, gives it what it reads through {@link #receive} and starts it with {@link #sendClientHello}
 * or {@link #startHandshake}. Written from Connection's calls; the protocol work itself is left to an
 * implementation, of which the tree holds none.
 */
public abstract class TlsProtocol {
    /** The connection the protocol writes to; cleared once it is closed. */
    public Connection listener;
    public Object currentState;
    public Object activeState;
    public String label3;
    /** Whether the protocol starts a handshake when attached; otherwise it is marked state 2. */
    public boolean open;
    /** 20 once the closing alert was sent. */
    public int state;

    public abstract boolean hasLowFlags();

    public abstract boolean hasLegacyFlags();

    public abstract void sendClientHello();

    public abstract void startHandshake();

    public abstract void handleException(Exception exception);

    public abstract void send(byte[] data, int offset, int length, int type);

    public abstract void receive(byte[] data, int offset, int length);

    public abstract void sendAlert(int level, int description);

    /** Whether a named group is an elliptic curve: ids below 256 (RFC 8422 5.1.1, RFC 8446 4.2.7); 256 to 511 are finite-field groups (RFC 7919). */
    public static boolean isEllipticCurve(int curve) {
        return curve > 0 && curve < 256;
    }
}
