package format;

/** Ends a message built in a StringBuilder. */
public final class TextJoiner {
    private TextJoiner() {
    }

    public static String concat(StringBuilder sb, Object value, String suffix) {
        return sb.append(value).append(suffix).toString();
    }
}
