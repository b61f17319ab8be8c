package scramble;

/**
 * Hidden-string helper of the obfuscated library: the text passed in is its hidden string,
 * returned as given (it is never decoded here).
 */
public final class Unscrambler {
    private Unscrambler() {
    }

    public static String unscramble(int key, String text) {
        return text;
    }

    public static String unscrambleWithKey(String text, int key) {
        return text;
    }
}
