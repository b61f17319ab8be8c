/*
 * Wraps an inflated item_search_button layout, exposing its LinearLayout root and the
 * buttonSettingsText view. Both inflate overloads end in bind, which casts the root and lets the
 * constructor look the child up by id.
 */
package app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * View binding of item_search_button.
 */
public final class ButtonItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView buttonSettingsText;

    private ButtonItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        // Looked up once here, so later reads of the field reuse this view instead of searching
        // the tree again.
        this.buttonSettingsText = ViewBindings.findChildViewById(rootView, R.id.buttonSettingsText);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static ButtonItemBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ButtonItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Passing the parent with attach false lets the inflater derive layout params from it;
        // attachToParent true then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_search_button, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ButtonItemBinding bind(@NonNull View rootView) {
        return new ButtonItemBinding((LinearLayout) rootView);
    }
}
