package message;

/** Message helpers; the hidden text is kept as given, never decoded. */
public final class MessageBuilder {
    private MessageBuilder() {
    }

    public static String buildMessage(int key, String text, StringBuilder sb) {
        return sb.append(text).toString();
    }

    public static String buildKeyedMessage(String text, int key, StringBuilder sb) {
        return sb.append(text).toString();
    }
}
