/*
 * Exposes the search screen's views under a LinearLayout root. These are a toolbar with a title
 * and an action icon, the search field with back, clear and search icons, a loading bar and the
 * result list. inflate() creates the layout and passes its root to bind(). bind() casts the root,
 * and the constructor looks each view up once by id.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.appcompat.widget.Toolbar;
import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.textfield.TextInputEditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * View binding of activity_search.
 */
public final class SearchActivityBinding implements ViewBinding {
    @NonNull
    private final LinearLayout rootView;
    @NonNull
    public final Toolbar toolbar;
    @NonNull
    public final TextView tvToolbarTitle;
    @NonNull
    public final ImageView ivToolbarActionView;
    @NonNull
    public final TextInputEditText etSearch;
    @NonNull
    public final ImageView ivBack;
    @NonNull
    public final ImageView ivClear;
    @NonNull
    public final ImageView ivSearch;
    @NonNull
    public final ProgressBar pbLoading;
    @NonNull
    public final EpoxyRecyclerView rvResults;

    private SearchActivityBinding(@NonNull LinearLayout rootView) {
        this.rootView = rootView;
        this.toolbar = ViewBindings.findChildViewById(rootView, R.id.toolbar);
        this.tvToolbarTitle = ViewBindings.findChildViewById(rootView, R.id.tvToolbarTitle);
        this.ivToolbarActionView = ViewBindings.findChildViewById(rootView, R.id.ivToolbarActionView);
        this.etSearch = ViewBindings.findChildViewById(rootView, R.id.etSearch);
        this.ivBack = ViewBindings.findChildViewById(rootView, R.id.ivBack);
        this.ivClear = ViewBindings.findChildViewById(rootView, R.id.ivClear);
        this.ivSearch = ViewBindings.findChildViewById(rootView, R.id.ivSearch);
        this.pbLoading = ViewBindings.findChildViewById(rootView, R.id.pbLoading);
        this.rvResults = ViewBindings.findChildViewById(rootView, R.id.rvResults);
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return rootView;
    }

    @NonNull
    public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater) {
        // With no parent, the inflater ignores the root tag's layout_ attributes, and the returned
        // root stays detached until the caller places it.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static SearchActivityBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
        // Always inflates with attach false, so the parent only supplies layout params. If attach
        // were true, inflate would return the parent instead of the layout's own root, and bind()
        // would receive the wrong view.
        View root = inflater.inflate(R.layout.activity_search, parent, false);
        if (attachToParent) {
            // Precondition: parent must be non-null whenever attachToParent is true, or this
            // throws NullPointerException.
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SearchActivityBinding bind(@NonNull View rootView) {
        // The cast throws ClassCastException unless the root is a LinearLayout.
        return new SearchActivityBinding((LinearLayout) rootView);
    }
}
