package app.codec;

/** The owner of a connection; {@code version} names the host product when one is set. */
public class Recorder {
    public static String version;

    /** How much the owner logs: 0 nothing, 1 and up more detail. */
    public int verbosity;
}
