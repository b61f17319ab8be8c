/*
 * Static helpers that feed text into a StringBuilder the caller passes in. Most of them append
 * their text and return the builder's whole content as a String. The four append-style variants
 * add a text and a value and return the builder for further calls. builderOf and start create a
 * new builder. Because each helper appends to the builder it is given, earlier text stays in later
 * results.
 */
package text;

/**
 * String helpers that the obfuscator put in place of string concatenation. The {@code text} and
 * {@code key} arguments carry a hidden string: it is kept as given and never decoded here.
 */
public final class TextBuilder {
    private TextBuilder() {
    }

    public static String build(String text, int key, StringBuilder sb) {
        // The result is the builder's full content, not only the new text. For example, if sb
        // holds "a", calling with "b" returns "ab" and sb now holds "ab".
        return sb.append(text).toString();
    }

    public static String build(int key, String text, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String build(StringBuilder sb, String first, String second) {
        // first is appended before second, and a null String is appended as the characters null.
        return sb.append(first).append(second).toString();
    }

    public static String buildText(String text, int key, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String buildKeyed(int key, String text, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String buildAt(int key, String text, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String compose(int key, String text, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String format(int key, String text, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String join(String text, int key, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String finish(String text, int key, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String finishKeyed(String text, int key, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String unscrambleWithKey(String text, int key, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String unscrambleText(int key, String text, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String appendDecoded(int key, String text, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String appendUnscrambled(int key, String text, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String appendUnscrambledWithKey(String text, int key, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static StringBuilder append(String text, int key, StringBuilder sb, Object value) {
        // The value goes through append(Object), which uses String.valueOf, so a null value
        // becomes null in the text.
        return sb.append(text).append(value);
    }

    public static StringBuilder appendText(String text, int key, StringBuilder sb, Object value) {
        return sb.append(text).append(value);
    }

    public static StringBuilder appendTo(String text, int key, StringBuilder sb, Object value) {
        return sb.append(text).append(value);
    }

    public static StringBuilder appendKeyed(String text, int key, StringBuilder sb, Object value) {
        return sb.append(text).append(value);
    }

    public static String appendMessage(Throwable e, StringBuilder sb) {
        // A null message is appended as null, and a null e throws a NullPointerException.
        return sb.append(e.getMessage()).toString();
    }

    public static String appendCause(Throwable e, StringBuilder sb) {
        // Like appendMessage, this appends e.getMessage().
        return sb.append(e.getMessage()).toString();
    }

    public static String concat(StringBuilder sb, Object first, Object second) {
        // For example, with sb empty, first 1 and second "x", the result is "1x".
        return sb.append(first).append(second).toString();
    }

    public static StringBuilder builderOf(Object value) {
        // The builder is new, so unlike the other helpers it carries no earlier text.
        return new StringBuilder().append(value);
    }

    public static StringBuilder start(String text) {
        // A null text starts the builder with the characters null.
        return new StringBuilder().append(text);
    }
}
