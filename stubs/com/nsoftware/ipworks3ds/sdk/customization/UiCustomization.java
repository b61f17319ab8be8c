// Stand-in for the /n software IPWorks 3DS SDK (com.nsoftware.ipworks3ds.sdk), which no registry serves:
// the UI customization of the challenge screens (per button type and the toolbar; the app's style.* beans).
package com.nsoftware.ipworks3ds.sdk.customization;

import java.util.EnumMap;
import java.util.Map;

import style.ButtonStyle;
import style.ToolbarStyle;

public class UiCustomization {

    public enum ButtonType { SUBMIT, CONTINUE, NEXT, CANCEL, RESEND }

    public enum LabelType { INFO_HEADER, INFO_TEXT, INFO_LABEL }

    private final Map<ButtonType, ButtonStyle> buttonStyles = new EnumMap<>(ButtonType.class);
    private ToolbarStyle toolbarStyle;

    public UiCustomization() {
    }

    public ButtonStyle getButtonCustomization(ButtonType type) {
        return buttonStyles.get(type);
    }

    public ToolbarStyle getToolbarCustomization() {
        return toolbarStyle;
    }
}
