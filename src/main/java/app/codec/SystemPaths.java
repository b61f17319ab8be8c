package app.codec;

/** Shared constants of the string helpers. */
public class SystemPaths {
    public static final byte[] EMPTY_BYTES = new byte[0];

    /** A line end (CR LF). */
    public static final byte[] NEWLINE_BYTES = {13, 10};
}
