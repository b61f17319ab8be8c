/*
 * Binds an info row with a LinearLayout root: two image views plus title and description texts.
 * bind looks up ivInfo, ivMoreInfo, tvDescription and tvTitle in that order and builds the binding
 * when all four are found. Otherwise it throws a NullPointerException naming the first one
 * missing, and getRoot returns the row.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class InfoItemBinding2 implements ViewBinding {
    @NonNull
    public final LinearLayout root;
    @NonNull
    public final ImageView ivInfo;
    @NonNull
    public final ImageView ivMoreInfo;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvTitle;

    public InfoItemBinding2(@NonNull LinearLayout root, @NonNull ImageView ivInfo, @NonNull ImageView ivMoreInfo,
            @NonNull TextView tvDescription, @NonNull TextView tvTitle) {
        this.root = root;
        this.ivInfo = ivInfo;
        this.ivMoreInfo = ivMoreInfo;
        this.tvDescription = tvDescription;
        this.tvTitle = tvTitle;
    }

    @NonNull
    public static InfoItemBinding2 bind(@NonNull View rootView) {
        int id;
        // The nested ifs make the lookups short-circuit: if ivInfo is missing, none of the other
        // three is searched, and id stays at R.id.ivInfo for the message.
        missingId: {
            id = R.id.ivInfo;
            ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
            if (ivInfo != null) {
                id = R.id.ivMoreInfo;
                ImageView ivMoreInfo = ViewBindings.findChildViewById(rootView, id);
                if (ivMoreInfo != null) {
                    id = R.id.tvDescription;
                    TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
                    if (tvDescription != null) {
                        id = R.id.tvTitle;
                        TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                        if (tvTitle != null) {
                            // The row's top view must be a LinearLayout or the cast throws
                            // ClassCastException.
                            return new InfoItemBinding2((LinearLayout) rootView, ivInfo, ivMoreInfo, tvDescription,
                                    tvTitle);
                        }
                    }
                }
            }
            break missingId;
        }
        // The numeric id becomes its resource name so the message is readable, for example ending
        // in id/tvTitle.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }
}
