package app.codec;

/** Shared constants of the string helpers. */
public class SystemPaths {
    public static final byte[] EMPTY_BYTES = new byte[0];
}
