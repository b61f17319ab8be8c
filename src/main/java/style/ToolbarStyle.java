/*
 * Holder for the toolbar's header and button captions plus its colours, font name and size. All of
 * them are written through public fields and read through getters.
 */
package style;

// Look of the challenge-screen toolbar (util.ChallengeUtils.styleToolbar); unset values are null or 0.
public class ToolbarStyle {
    public String headerText;
    public String buttonText;
    public String backgroundColor;
    public String textColor;
    public String textFontName;
    /**
     * 0 is also the unset value, so a real size of 0 cannot be told apart from an unset one.
     */
    public int textFontSize;

    public String getHeaderText() {
        return headerText;
    }

    public String getButtonText() {
        return buttonText;
    }

    public String getBackgroundColor() {
        return backgroundColor;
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
