/*
 * Binds a CardView pill with an image and a text to final fields, exposing the card both as root
 * and as cardView. bind casts the root first, then looks up the inner layout, the image and the
 * text by id. The first missing child is named in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class PillBinding implements ViewBinding {
    @NonNull
    public final CardView root;

    /**
     * Always the same object as root, because bind passes the cast root for both.
     */
    @NonNull
    public final CardView cardView;

    @NonNull
    public final ImageView ivPillImage;

    @NonNull
    public final TextView tvPillText;

    public PillBinding(@NonNull CardView root, @NonNull CardView cardView,
            @NonNull LinearLayout llPill, @NonNull ImageView ivPillImage,
            @NonNull TextView tvPillText) {
        this.root = root;
        this.cardView = cardView;
        this.ivPillImage = ivPillImage;
        this.tvPillText = tvPillText;
    }

    @Override
    @NonNull
    public CardView getRoot() {
        return root;
    }

    @NonNull
    public static PillBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // Cast before any lookup, so a root that is not a CardView throws ClassCastException
            // even when all children exist.
            CardView cardView = (CardView) rootView;

            // The inner ll_pill layout must be present for bind to succeed, although only the
            // image and the text get fields.
            id = R.id.ll_pill;
            LinearLayout llPill = ViewBindings.findChildViewById(rootView, id);
            if (llPill == null) {
                break missingId;
            }

            id = R.id.pill_image;
            ImageView ivPillImage = ViewBindings.findChildViewById(rootView, id);
            if (ivPillImage == null) {
                break missingId;
            }

            id = R.id.pill_text;
            TextView tvPillText = ViewBindings.findChildViewById(rootView, id);
            if (tvPillText == null) {
                break missingId;
            }

            return new PillBinding(cardView, cardView, llPill, ivPillImage, tvPillText);
        }
        // id holds whichever of ll_pill, pill_image or pill_text was tried last and came back
        // null.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
