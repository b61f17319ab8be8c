/*
 * Holder for text box styling values. Callers fill the public fields and read them back through
 * the getters, and no setters exist.
 */
package style;

// Look of a challenge-screen text box (util.ChallengeUtils.styleEditText); unset values are null, 0 or -1.
public class EditTextStyle {
    public String borderColor;
    /**
     * Starting at -1 lets a width of 0 be told apart from a width that was never set.
     */
    public int borderWidth = -1;
    public int cornerRadius = -1;
    public String textColor;
    public String textFontName;
    public int textFontSize;

    public String getBorderColor() {
        return borderColor;
    }

    public int getBorderWidth() {
        return borderWidth;
    }

    public int getCornerRadius() {
        return cornerRadius;
    }

    public String getTextColor() {
        return textColor;
    }

    public String getTextFontName() {
        return textFontName;
    }

    public int getTextFontSize() {
        return textFontSize;
    }
}
