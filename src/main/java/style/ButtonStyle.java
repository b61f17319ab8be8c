/*
 * Plain holder for button styling values. Its fields are public and can be filled directly, and
 * cornerRadius is the only value with a setter.
 */
package style;

// Look of one challenge-screen button (util.ChallengeUtils.styleButton); unset values are null, 0 or -1.
public class ButtonStyle {
    public String backgroundColor;
    public String textColor;
    public String textFontName;
    public int textFontSize;
    public int cornerRadius = -1;
    public int height;
    /**
     * The getter returns this same array, so changes made through it show up in this object, and
     * nothing here checks the array's length.
     */
    public int[] padding;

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

    public int getCornerRadius() {
        return cornerRadius;
    }

    public void setCornerRadius(int cornerRadius) {
        this.cornerRadius = cornerRadius;
    }

    public int getHeight() {
        return height;
    }

    public int[] getPadding() {
        return padding;
    }
}
