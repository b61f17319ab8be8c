/*
 * Binds a RelativeLayout row holding two checkboxes, a line view and an included divider, and
 * exposes them as final fields. bind resolves each child by id in turn and wraps the divider view
 * with PlainViewBinding.bind, so a failure inside that nested bind propagates out of this one. The
 * first child not found ends the lookups, and its id is reported in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.LineView;
import at.upstream.linzmobil.R;

public final class FavoriteDirectionBinding implements ViewBinding {
    @NonNull
    public final RelativeLayout root;

    @NonNull
    public final CheckBox cbTowards1;

    @NonNull
    public final CheckBox cbTowards2;

    /**
     * Binding of the included divider rather than the raw view; it is built from the view found
     * under favorite_divider.
     */
    @NonNull
    public final PlainViewBinding favoriteDivider;

    @NonNull
    public final LineView lineView;

    public FavoriteDirectionBinding(@NonNull RelativeLayout root, @NonNull CheckBox cbTowards1,
            @NonNull CheckBox cbTowards2, @NonNull PlainViewBinding favoriteDivider,
            @NonNull LineView lineView, @NonNull LinearLayout llFavoriteDirection1) {
        this.root = root;
        this.cbTowards1 = cbTowards1;
        this.cbTowards2 = cbTowards2;
        this.favoriteDivider = favoriteDivider;
        this.lineView = lineView;
    }

    @Override
    @NonNull
    public RelativeLayout getRoot() {
        return root;
    }

    @NonNull
    public static FavoriteDirectionBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            id = R.id.cbTowards1;
            CheckBox cbTowards1 = ViewBindings.findChildViewById(rootView, id);
            if (cbTowards1 == null) {
                break missingId;
            }

            id = R.id.cbTowards2;
            CheckBox cbTowards2 = ViewBindings.findChildViewById(rootView, id);
            if (cbTowards2 == null) {
                break missingId;
            }

            id = R.id.favorite_divider;
            View favoriteDivider = ViewBindings.findChildViewById(rootView, id);
            if (favoriteDivider == null) {
                break missingId;
            }

            // Runs before lineView and ll_favorite_direction_1 are checked, so the nested binding
            // is built even when a later lookup then fails.
            PlainViewBinding binding_favoriteDivider = PlainViewBinding.bind(favoriteDivider);

            id = R.id.lineView;
            LineView lineView = ViewBindings.findChildViewById(rootView, id);
            if (lineView == null) {
                break missingId;
            }

            // Required like the other children: if ll_favorite_direction_1 is absent, bind fails
            // with its name in the message.
            id = R.id.ll_favorite_direction_1;
            LinearLayout llFavoriteDirection1 = ViewBindings.findChildViewById(rootView, id);
            if (llFavoriteDirection1 == null) {
                break missingId;
            }

            // The root must be a RelativeLayout; the cast comes after every lookup has succeeded.
            return new FavoriteDirectionBinding((RelativeLayout) rootView, cbTowards1, cbTowards2,
                    binding_favoriteDivider, lineView, llFavoriteDirection1);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
