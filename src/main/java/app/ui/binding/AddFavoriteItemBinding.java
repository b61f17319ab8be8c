/*
 * Wraps a LinearLayout list item with its checkbox and icon so callers reach them as typed fields.
 * bind looks both children up by id and then casts the root; if either child is absent, the id
 * last set names it in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class AddFavoriteItemBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final CheckBox cbAddFavoriteSelectAction;

    @NonNull
    public final ImageView ivAddFavoriteIcon;

    public AddFavoriteItemBinding(@NonNull LinearLayout root,
            @NonNull CheckBox cbAddFavoriteSelectAction, @NonNull ImageView ivAddFavoriteIcon) {
        this.root = root;
        this.cbAddFavoriteSelectAction = cbAddFavoriteSelectAction;
        this.ivAddFavoriteIcon = ivAddFavoriteIcon;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    @NonNull
    public static AddFavoriteItemBinding bind(@NonNull View rootView) {
        int id;
        // The labeled block lets each failed lookup jump straight to the error path with id still
        // set to that child's resource id.
        missingId: {
            id = R.id.cbAddFavoriteSelectAction;
            CheckBox cbAddFavoriteSelectAction = ViewBindings.findChildViewById(rootView, id);
            if (cbAddFavoriteSelectAction == null) {
                break missingId;
            }

            id = R.id.ivAddFavoriteIcon;
            ImageView ivAddFavoriteIcon = ViewBindings.findChildViewById(rootView, id);
            if (ivAddFavoriteIcon == null) {
                break missingId;
            }

            // The root cast happens only after both children are found, so a root of the wrong
            // type surfaces as ClassCastException only once the children exist.
            return new AddFavoriteItemBinding((LinearLayout) rootView, cbAddFavoriteSelectAction,
                    ivAddFavoriteIcon);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
