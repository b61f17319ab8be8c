/*
 * Binds a list item with a ConstraintLayout root: a constraint Barrier, an info image, a
 * LinearLayout of lines, four text views and a divider view. bind requires all eight children,
 * checked in the order barrier, ivInfo, llLines, tvDescription, tvEndDate, tvReason, tvTitle,
 * vItemDivider. It throws naming the first one absent. The binding exposes the root and seven of
 * the views as public fields, and getRoot returns the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class ReasonItemBinding implements ViewBinding {
    @NonNull
    public final ConstraintLayout root;
    @NonNull
    public final ImageView ivInfo;
    @NonNull
    public final LinearLayout llLines;
    @NonNull
    public final TextView tvDescription;
    @NonNull
    public final TextView tvEndDate;
    @NonNull
    public final TextView tvReason;
    @NonNull
    public final TextView tvTitle;
    @NonNull
    public final View vItemDivider;

    public ReasonItemBinding(@NonNull ConstraintLayout root, @NonNull Barrier barrier, @NonNull ImageView ivInfo,
            @NonNull LinearLayout llLines, @NonNull TextView tvDescription, @NonNull TextView tvEndDate,
            @NonNull TextView tvReason, @NonNull TextView tvTitle, @NonNull View vItemDivider) {
        this.root = root;
        this.ivInfo = ivInfo;
        this.llLines = llLines;
        this.tvDescription = tvDescription;
        this.tvEndDate = tvEndDate;
        this.tvReason = tvReason;
        this.tvTitle = tvTitle;
        this.vItemDivider = vItemDivider;
    }

    @NonNull
    public static ReasonItemBinding bind(@NonNull View rootView) {
        int id;
        // Eight levels of nesting share one exit through break missingId, and each failed check
        // leaves id at the view just tried. For example, with barrier, ivInfo and llLines present
        // but tvDescription absent, id is R.id.tvDescription and the four later lookups never run.
        missingId: {
            // The Barrier is checked first, so a layout that lacks it reports barrier even when
            // later views are missing too.
            id = R.id.barrier;
            Barrier barrier = ViewBindings.findChildViewById(rootView, id);
            if (barrier != null) {
                id = R.id.ivInfo;
                ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
                if (ivInfo != null) {
                    id = R.id.llLines;
                    LinearLayout llLines = ViewBindings.findChildViewById(rootView, id);
                    if (llLines != null) {
                        id = R.id.tvDescription;
                        TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
                        if (tvDescription != null) {
                            id = R.id.tvEndDate;
                            TextView tvEndDate = ViewBindings.findChildViewById(rootView, id);
                            if (tvEndDate != null) {
                                id = R.id.tvReason;
                                TextView tvReason = ViewBindings.findChildViewById(rootView, id);
                                if (tvReason != null) {
                                    id = R.id.tvTitle;
                                    TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
                                    if (tvTitle != null) {
                                        id = R.id.vItemDivider;
                                        View vItemDivider = ViewBindings.findChildViewById(rootView, id);
                                        if (vItemDivider != null) {
                                            // Reached only after all eight lookups succeed;
                                            // rootView must be a ConstraintLayout for the cast.
                                            return new ReasonItemBinding((ConstraintLayout) rootView, barrier, ivInfo,
                                                    llLines, tvDescription, tvEndDate, tvReason, tvTitle, vItemDivider);
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
            break missingId;
        }
        // The full resource name of the failing id goes into the message, so the view missing from
        // the layout can be identified.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public ConstraintLayout getRoot() {
        return root;
    }
}
