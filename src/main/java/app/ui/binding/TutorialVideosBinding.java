/*
 * Inflates the tutorial videos layout and binds its Epoxy recycler list to a final field. inflate
 * builds the view tree, adds it to the parent only when asked, and passes it to bind. bind
 * requires a LinearLayout root and a child under rv_tutorial_videos.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

/**
 * ViewBinding for R.layout.activity_service_tutorial_videos
 */
public final class TutorialVideosBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final EpoxyRecyclerView rvTutorialVideos;

    public TutorialVideosBinding(@NonNull LinearLayout root,
            @NonNull EpoxyRecyclerView rvTutorialVideos) {
        this.root = root;
        this.rvTutorialVideos = rvTutorialVideos;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static TutorialVideosBinding inflate(@NonNull LayoutInflater inflater) {
        // Delegates with a null parent and false, so the result stays detached and the branch that
        // uses the parent is never taken.
        return inflate(inflater, null, false);
    }

    @NonNull
    public static TutorialVideosBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater never attaches the view itself; the addView below does that, so parent must
        // be non-null whenever attachToParent is true.
        View root = inflater.inflate(R.layout.activity_service_tutorial_videos, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static TutorialVideosBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.rv_tutorial_videos;
            EpoxyRecyclerView rvTutorialVideos = ViewBindings.findChildViewById(rootView, id);
            if (rvTutorialVideos == null) {
                break missingId;
            }

            // The root is cast to LinearLayout only after the list is found.
            return new TutorialVideosBinding((LinearLayout) rootView, rvTutorialVideos);
        }
        // This is reached only when rv_tutorial_videos is absent, since it is the single required
        // child.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
