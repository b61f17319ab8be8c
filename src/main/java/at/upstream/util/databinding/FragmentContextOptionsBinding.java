/*
 * Binds the context options layout, a LinearLayout root holding an items container and two close
 * icons. inflate builds the view from R.layout.fragment_context_options and passes it to bind.
 * bind resolves the three children once, so callers keep typed references instead of repeating
 * lookups.
 */
package at.upstream.util.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * View binding of fragment_context_options.
 */
public final class FragmentContextOptionsBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final LinearLayout itemsContainer;
    @NonNull
    public final ImageView ivCloseBig;
    @NonNull
    public final ImageView ivCloseSmall;

    /**
     * The three children are searched for among the root's descendants, once, at construction.
     */
    private FragmentContextOptionsBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.itemsContainer = ViewBindings.findChildViewById(rootView, R.id.itemsContainer);
        this.ivCloseBig = ViewBindings.findChildViewById(rootView, R.id.ivCloseBig);
        this.ivCloseSmall = ViewBindings.findChildViewById(rootView, R.id.ivCloseSmall);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static FragmentContextOptionsBinding inflate(@NonNull LayoutInflater inflater) {
        // With a null parent and no attach, the inflated root gets no layout params from a parent.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static FragmentContextOptionsBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attachToRoot is always false here, so inflate returns the layout's own root rather than
        // parent. Attaching, when asked for, is done by addView below.
        View root = inflater.inflate(R.layout.fragment_context_options, parent, false);
        if (attachToParent) {
            // parent must be non-null when attachToParent is true, else addView throws
            // NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static FragmentContextOptionsBinding bind(@NonNull View rootView) {
        // Throws ClassCastException if rootView is not a LinearLayout.
        return new FragmentContextOptionsBinding((LinearLayout) rootView);
    }
}
