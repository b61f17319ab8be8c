package app.codec;

/**
 * Reports errors, flags and string pairs, each tagged with an int code.
 */
public interface Reporter {
    void reportError(int code, String text);

    void reportFlag(int code, String text);

    void reportPair(int code, String first, String second);
}
