package textutil;

/** String helpers (see {@code text.TextBuilder}); the hidden text is kept as given. */
public final class Builders {
    private Builders() {
    }

    public static String appendDecoded(String text, int key, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static StringBuilder builderOf(Object value) {
        return new StringBuilder().append(value);
    }
}
