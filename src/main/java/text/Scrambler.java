package text;

/**
 * Hidden-string helper of the obfuscated library: the text passed in is its hidden string,
 * returned as given (it is never decoded here).
 */
public final class Scrambler {
    private Scrambler() {
    }

    public static String unscrambleText(String text, int key) {
        return text;
    }

    public static String decodeText(int key, String text) {
        return text;
    }
}
