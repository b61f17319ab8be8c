package app.codec;

/**
 * Callback taking either a numeric value or a text, each with a code.
 */
public interface Listener {
    void onNumber(long value, int code);

    void onText(int code, String text);
}
