package app.codec;

/** One header: its name ({@code label}) and its value, to which folded continuation lines are added. */
public class TextAccumulator {
    public String label;
    public String value;

    public TextAccumulator(String label, String value) {
        this.label = label;
        this.value = value;
    }

    public void appendText(String text) {
        this.value = this.value + text;
    }
}
