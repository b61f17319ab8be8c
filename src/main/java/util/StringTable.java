package util;

/**
 * Hidden-string helper of the obfuscated library: the text passed in is its hidden string,
 * returned as given (it is never decoded here).
 */
public final class StringTable {
    private StringTable() {
    }

    public static String lookup(int key, String text) {
        return text;
    }

    public static String decode(String text, int key) {
        return text;
    }
}
