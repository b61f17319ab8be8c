/*
 * Binds a FrameLayout holding a recycler list, a progress bar and two text views to final fields.
 * bind looks up the four children by id in order and stops at the first absent one, naming it in a
 * NullPointerException; otherwise it casts the root and stores everything.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class LinesListBinding2 implements ViewBinding {
    @NonNull
    public final FrameLayout root;

    @NonNull
    public final RecyclerView linesList;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final TextView tvConfirm;

    @NonNull
    public final TextView tvErrorLines;

    public LinesListBinding2(@NonNull FrameLayout root, @NonNull RecyclerView linesList,
            @NonNull ProgressBar progressBar, @NonNull TextView tvConfirm,
            @NonNull TextView tvErrorLines) {
        this.root = root;
        this.linesList = linesList;
        this.progressBar = progressBar;
        this.tvConfirm = tvConfirm;
        this.tvErrorLines = tvErrorLines;
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    @NonNull
    public static LinesListBinding2 bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The list is found under lines_list, while its field is named linesList.
            id = R.id.lines_list;
            RecyclerView linesList = ViewBindings.findChildViewById(rootView, id);
            if (linesList == null) {
                break missingId;
            }

            // The progress bar is looked up as pbLines, a different name from its progressBar
            // field.
            id = R.id.pbLines;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.tvConfirm;
            TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
            if (tvConfirm == null) {
                break missingId;
            }

            id = R.id.tvErrorLines;
            TextView tvErrorLines = ViewBindings.findChildViewById(rootView, id);
            if (tvErrorLines == null) {
                break missingId;
            }

            // The cast requires the root to be a FrameLayout; all four children are already known
            // to be non-null at this point.
            return new LinesListBinding2((FrameLayout) rootView, linesList, progressBar, tvConfirm,
                    tvErrorLines);
        }
        // id still holds the last id tried, which is the one that came back null; for example,
        // tvErrorLines if only that view is missing.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
