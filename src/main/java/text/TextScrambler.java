package text;

/**
 * Hidden-string helper of the obfuscated library: the text passed in is its hidden string,
 * returned as given (it is never decoded here).
 */
public final class TextScrambler {
    private TextScrambler() {
    }

    public static String unscrambleWithKey(String text, int key) {
        return text;
    }

    public static String unscrambleText(int key, String text) {
        return text;
    }
}
