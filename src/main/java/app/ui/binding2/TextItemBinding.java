/*
 * Binds R.layout.text_item: its LinearLayout root and the textView child, looked up once by id in
 * the constructor. The one-argument inflate delegates to the three-argument form, which inflates,
 * optionally adds to the parent, then calls bind.
 */
package app.ui.binding2;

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
 * View binding of text_item.
 */
public final class TextItemBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final TextView textView;

    private TextItemBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.textView = ViewBindings.findChildViewById(rootView, R.id.textView);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the root's layout_ attributes get no LayoutParams from a container;
        // whoever adds the view later supplies them.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TextItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        View root = inflater.inflate(R.layout.text_item, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TextItemBinding bind(@NonNull View rootView) {
        // A root that is not a LinearLayout fails this cast.
        return new TextItemBinding((LinearLayout) rootView);
    }
}
