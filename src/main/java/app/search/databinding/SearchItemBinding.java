/*
 * Wraps an inflated item_search_result layout, exposing its ConstraintLayout root and eight
 * child-view fields, two of which share one view. Both inflate overloads inflate the layout and
 * end in bind, which casts the root; the constructor then does every lookup once, in field order.
 */
package app.search.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import com.google.android.flexbox.FlexboxLayout;
import android.widget.ImageButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * View binding of item_search_result.
 */
public final class SearchItemBinding implements ViewBinding {
    @NonNull
    private final ConstraintLayout rootView;
    @NonNull
    public final ImageButton buttonPositive;
    @NonNull
    public final FlexboxLayout flLines;
    @NonNull
    public final ImageView icon;
    @NonNull
    public final ImageView ivSearchIcon;
    @NonNull
    public final View separator;
    @NonNull
    public final TextView title;
    @NonNull
    public final TextView tvSearchSubTitle;
    @NonNull
    public final TextView tvSearchTitle;

    private SearchItemBinding(@NonNull ConstraintLayout rootView) {
        this.rootView = rootView;
        this.buttonPositive = ViewBindings.findChildViewById(rootView, R.id.buttonPositive);
        this.flLines = ViewBindings.findChildViewById(rootView, R.id.flLines);
        this.icon = ViewBindings.findChildViewById(rootView, R.id.icon);
        this.ivSearchIcon = ViewBindings.findChildViewById(rootView, R.id.ivSearchIcon);
        this.separator = ViewBindings.findChildViewById(rootView, R.id.separator);
        this.title = ViewBindings.findChildViewById(rootView, R.id.tvSearchTitle); // one title view: the model writes it, SearchItemBinder reads and sets it
        this.tvSearchSubTitle = ViewBindings.findChildViewById(rootView, R.id.tvSearchSubTitle);
        // Same id as title, so title and tvSearchTitle end up as the same TextView object; text
        // set through one shows through the other.
        this.tvSearchTitle = ViewBindings.findChildViewById(rootView, R.id.tvSearchTitle);
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchItemBinding inflate(@NonNull LayoutInflater inflater) {
        // No parent, so the root is inflated without layout params derived from a parent and is
        // not attached.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchItemBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // attach is always false here; attaching happens below only when attachToParent is true,
        // which then needs a non-null parent.
        View root = inflater.inflate(R.layout.item_search_result, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchItemBinding bind(@NonNull View rootView) {
        // The cast requires the layout's root to be a ConstraintLayout; any other view type fails
        // with ClassCastException.
        return new SearchItemBinding((ConstraintLayout) rootView);
    }
}
