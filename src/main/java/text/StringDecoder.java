package text;

/**
 * Hidden-string helper of the obfuscated library: the text passed in is its hidden string,
 * returned as given (it is never decoded here).
 */
public final class StringDecoder {
    private StringDecoder() {
    }

    public static String decode(int key, String text) {
        return text;
    }

    public static String unmask(String text, int key) {
        return text;
    }
}
