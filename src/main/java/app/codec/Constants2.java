package app.codec;

/**
 * Library-wide flags and constants. Nothing in the code sets the flags; they keep Java's default
 * (false) unless a caller sets them.
 */
public class Constants2 {
    public static final byte[] emptyBytes = new byte[0];

    public static boolean verbose;
    public static boolean strict;
    public static boolean w;
    public static boolean restricted;
}
