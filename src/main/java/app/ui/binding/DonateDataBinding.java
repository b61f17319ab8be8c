/*
 * Binds a layout with a ConstraintLayout root that holds an agree button, a recycler list, a close
 * image and three text views. bind requires all six children, checked in the order btnAgree,
 * donateyourdataView, ivClose, tvMore, tvText, tvTitle, and throws naming the first absent one.
 * The binding exposes the root, button, list and close image as public fields, and getRoot returns
 * the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class DonateDataBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final Button btnAgree;
    @NonNull
    public final EpoxyRecyclerView donateyourdataView;
    @NonNull
    public final ImageView ivClose;

    public DonateDataBinding(@NonNull ConstraintLayout root, @NonNull Button btnAgree,
            @NonNull EpoxyRecyclerView donateyourdataView, @NonNull ImageView ivClose, @NonNull TextView tvMore,
            @NonNull TextView tvText, @NonNull TextView tvTitle) {
        this.root = root;
        this.btnAgree = btnAgree;
        this.donateyourdataView = donateyourdataView;
        this.ivClose = ivClose;
    }

    @NonNull
    public static DonateDataBinding bind(@NonNull View rootView) {
        int id;
        // Six nested checks share one exit: any null lookup falls to break missingId with id
        // unchanged, so id is the view that failed. For example, a layout missing both tvText and
        // tvTitle reports R.id.tvText, because tvTitle is never looked up.
        missingId: {
            id = R.id.btnAgree;
            Button btnAgree = ViewBindings.findChildViewById(rootView, id);
            if (btnAgree != null) {
                id = R.id.donateyourdataView;
                EpoxyRecyclerView donateyourdataView = ViewBindings.findChildViewById(rootView, id);
                if (donateyourdataView != null) {
                    id = R.id.ivClose;
                    ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
                    if (ivClose != null) {
                        id = R.id.tvMore;
                        TextView tvMore = ViewBindings.findChildViewById(rootView, id);
                        if (tvMore != null) {
                            id = R.id.tvText;
                            TextView tvText = ViewBindings.findChildViewById(rootView, id);
                            if (tvText != null) {
                                id = R.id.tvTitle;
                                TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                if (tvTitle != null) {
                                    // Reached only when all six views were found; rootView must be
                                    // a ConstraintLayout for the cast.
                                    return new DonateDataBinding((ConstraintLayout) rootView, btnAgree,
                                            donateyourdataView, ivClose, tvMore, tvText, tvTitle);
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // getResourceName gives the entry name of the failing id, so the message points to the
        // view missing from the layout.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
