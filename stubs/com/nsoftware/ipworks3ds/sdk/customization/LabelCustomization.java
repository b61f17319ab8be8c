// Stand-in for the /n software IPWorks 3DS SDK (com.nsoftware.ipworks3ds.sdk), which no registry serves:
// the customization of the challenge screens' labels: defaults, the heading's values, and values per label type.
// Unset values are null (alignment -1).
package com.nsoftware.ipworks3ds.sdk.customization;

import java.util.EnumMap;
import java.util.Map;

/**
 * Has getters only, so every value keeps its start: null, -1 for the heading alignment, and empty
 * maps that give null for each label type.
 */
public class LabelCustomization {

    private String textColor;
    private String textFontName;
    private Integer textFontSize;
    private String headingTextColor;
    private String headingTextFontName;
    private Integer headingTextFontSize;
    private int headingTextAlignment = -1;
    private final Map<UiCustomization.LabelType, String> textColors = new EnumMap<>(UiCustomization.LabelType.class);
    private final Map<UiCustomization.LabelType, String> textFontNames = new EnumMap<>(UiCustomization.LabelType.class);
    private final Map<UiCustomization.LabelType, Integer> textFontSizes = new EnumMap<>(UiCustomization.LabelType.class);
    private final Map<UiCustomization.LabelType, String> backgroundColors = new EnumMap<>(UiCustomization.LabelType.class);
    private final Map<UiCustomization.LabelType, int[]> paddings = new EnumMap<>(UiCustomization.LabelType.class);

    public String getTextColor() {
        return textColor;
    }

    public String getTextFontName() {
        return textFontName;
    }

    public Integer getTextFontSize() {
        return textFontSize;
    }

    public String getHeadingTextColor() {
        return headingTextColor;
    }

    public String getHeadingTextFontName() {
        return headingTextFontName;
    }

    public Integer getHeadingTextFontSize() {
        return headingTextFontSize;
    }

    public int getHeadingTextAlignment() {
        return headingTextAlignment;
    }

    public String getTextColor(UiCustomization.LabelType type) {
        return textColors.get(type);
    }

    public String getTextFontName(UiCustomization.LabelType type) {
        return textFontNames.get(type);
    }

    public Integer getTextFontSize(UiCustomization.LabelType type) {
        return textFontSizes.get(type);
    }

    public String getBackgroundColor(UiCustomization.LabelType type) {
        return backgroundColors.get(type);
    }

    public int[] getPadding(UiCustomization.LabelType type) {
        return paddings.get(type);
    }
}
