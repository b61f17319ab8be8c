package app.codec;

/**
 * The base of {@link FlagResettingSink}: a sink that is handed input and keeps a pending value. Written from
 * that subclass, which sets {@link #pending} and overrides {@link #consume}.
 */
public class StreamBuffer {
    public int pending;

    /** Takes the input; this base keeps nothing of it. */
    public void consume(byte[] input, int offset, int length) {
    }
}
