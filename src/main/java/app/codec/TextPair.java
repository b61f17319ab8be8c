package app.codec;

/**
 * A name and its value, an entry of the client session's history (app.license.RecordWrapper).
 */
public class TextPair implements Cloneable {
    public final SettingValue name = new SettingValue();
    public final SettingValue value = new SettingValue();

    @Override
    public Object clone() throws CloneNotSupportedException {
        TextPair copy = new TextPair();
        copy.name.setValue(name.stringValue());
        copy.value.setValue(value.stringValue());
        return copy;
    }
}
