package text;

/**
 * Hidden-string helper of the obfuscated library: the text passed in is its hidden string,
 * returned as given (it is never decoded here).
 */
public final class MessageCatalog {
    private MessageCatalog() {
    }

    public static String unscrambleWithKey(String text, int key) {
        return text;
    }

    public static String unscrambleWithKey(int key, String text) {
        return text;
    }

    public static String unscrambleText(int key, String text) {
        return text;
    }

    public static String lookup(String text, int key) {
        return text;
    }

    public static String text(int key, String text) {
        return text;
    }

    public static String unscramble(String text, int key) {
        return text;
    }

    public static String decodeWithKey(String text, int key) {
        return text;
    }

    public static String decodeText(int key, String text) {
        return text;
    }

    public static String pickProperty(String value, String suffix) {
        return value + suffix;
    }
}
