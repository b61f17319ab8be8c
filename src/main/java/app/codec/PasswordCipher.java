package app.codec;

/** The output settings of a command processor: a mode (1 under a Japanese locale, else 0) and a label. */
public class PasswordCipher {
    public boolean enabled;
    public int mode;
    public String label = "";

    public PasswordCipher(boolean enabled) {
        this.enabled = enabled;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public String getFullLabel() {
        return this.label;
    }

    public void parseLabel(String text) {
        this.label = text;
    }
}
