package app.codec;

/**
 * A text setting of the 3-D Secure SDK's client (see SessionHandler, TextPair).
 */
public class SettingValue {
    private String value = "";

    public void setValue(String value) {
        this.value = value == null ? "" : value;
    }

    public String stringValue() {
        return value;
    }
}
