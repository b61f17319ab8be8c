// Stand-in for the /n software IPWorks 3DS SDK (com.nsoftware.ipworks3ds.sdk), which no registry serves:
// the toolbar of the SDK's challenge screens, a title and a cancel button (util.ChallengeUtils.styleToolbar styles it).
package com.nsoftware.ipworks3ds.sdk.core;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * Lays out a title, which takes the spare width, beside a cancel button. The button field is
 * static, so on any instance the setCancelButton calls and getCancelButton reach the button of the
 * toolbar built last.
 */
public class SDKToolbarLayout extends LinearLayout {

    // the cancel button of the toolbar shown last
    private static Button cancelButton;

    private final TextView title;

    public SDKToolbarLayout(Context context) {
        this(context, null);
    }

    public SDKToolbarLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        title = new TextView(context);
        addView(title, new LayoutParams(0, ViewGroup.LayoutParams.WRAP_CONTENT, 1f));
        cancelButton = new Button(context);
        addView(cancelButton, new LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
    }

    public static Button getCancelButton() {
        return cancelButton;
    }

    public void setActionBarHeight(int height) {
        ViewGroup.LayoutParams params = getLayoutParams();
        if (params != null) {
            params.height = height;
            setLayoutParams(params);
        } else {
            setMinimumHeight(height);
        }
    }

    public void setTitle(String text) {
        title.setText(text);
    }

    public void setTitleTextColor(int color) {
        title.setTextColor(color);
    }

    public void setTitleFontSize(int size) {
        title.setTextSize(TypedValue.COMPLEX_UNIT_SP, size);
    }

    public void setTitleTypeface(Typeface typeface) {
        title.setTypeface(typeface);
    }

    public void setCancelButtonText(String text) {
        cancelButton.setText(text);
    }

    public void setCancelButtonTextColor(int color) {
        cancelButton.setTextColor(color);
    }

    public void setCancelButtonTextTypeface(Typeface typeface) {
        cancelButton.setTypeface(typeface);
    }

    public void setCancelButtonPadding(int start, int top, int end, int bottom) {
        cancelButton.setPaddingRelative(start, top, end, bottom);
    }
}
