/*
 * Binds an inflated layout with a FrameLayout root to its carousel parts: a page indicator, a
 * card, a close image and a recycler list. bind checks the four children in a fixed order and
 * returns a binding only when all of them exist. getRoot returns the FrameLayout so the caller can
 * place it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.card.MaterialCardView;

import me.relex.circleindicator.CircleIndicator2;

public final class CarouselBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final CircleIndicator2 circleIndicator;
    @NonNull
    public final MaterialCardView cvNew;
    @NonNull
    public final ImageView ivClose;
    @NonNull
    public final EpoxyRecyclerView rvContent;

    public CarouselBinding(@NonNull FrameLayout root, @NonNull CircleIndicator2 circleIndicator,
            @NonNull MaterialCardView cvNew, @NonNull ImageView ivClose, @NonNull EpoxyRecyclerView rvContent) {
        this.root = root;
        this.circleIndicator = circleIndicator;
        this.cvNew = cvNew;
        this.ivClose = ivClose;
        this.rvContent = rvContent;
    }

    @NonNull
    public static CarouselBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run circleIndicator, cvNew, ivClose, then rvContent. The first one that returns
        // null stops the chain with id still set to that view, and control falls through to the
        // message step below.
        missingId: {
            id = R.id.circleIndicator;
            CircleIndicator2 circleIndicator = ViewBindings.findChildViewById(rootView, id);
            if (circleIndicator != null) {
                id = R.id.cvNew;
                MaterialCardView cvNew = ViewBindings.findChildViewById(rootView, id);
                if (cvNew != null) {
                    id = R.id.ivClose;
                    ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
                    if (ivClose != null) {
                        id = R.id.rvContent;
                        EpoxyRecyclerView rvContent = ViewBindings.findChildViewById(rootView, id);
                        if (rvContent != null) {
                            // Reached only when all four lookups succeeded; the cast requires the
                            // layout's top view to be a FrameLayout.
                            return new CarouselBinding((FrameLayout) rootView, circleIndicator, cvNew, ivClose,
                                    rvContent);
                        }
                    }
                }
            }
            break missingId;
        }
        // The numeric id is resolved to its package:id/entry name for the exception message.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }
}
