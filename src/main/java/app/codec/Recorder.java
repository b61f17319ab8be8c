package app.codec;

/** The owner of a connection; {@code version} names the host product when one is set. */
public class Recorder {
    public static String version;
}
