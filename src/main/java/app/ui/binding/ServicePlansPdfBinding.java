/*
 * Inflates the service plans PDF layout and binds its progress bar and PDFView to final fields.
 * The inflate overloads create the view tree, optionally attach it to a parent, and pass it to
 * bind. bind resolves both children by id and names the first missing one in a
 * NullPointerException.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.github.barteksc.pdfviewer.PDFView;

/**
 * ViewBinding for R.layout.activity_service_plans_show_pdf
 */
public final class ServicePlansPdfBinding implements ViewBinding {
    @NonNull
    public final LinearLayout root;

    @NonNull
    public final ProgressBar progressBar;

    @NonNull
    public final PDFView pdfView;

    public ServicePlansPdfBinding(@NonNull LinearLayout root, @NonNull ProgressBar progressBar,
            @NonNull PDFView pdfView) {
        this.root = root;
        this.progressBar = progressBar;
        this.pdfView = pdfView;
    }

    @Override
    @NonNull
    public LinearLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and no attachment, so the root's layout parameters from the XML are
     * not resolved against any parent.
     */
    @NonNull
    public static ServicePlansPdfBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }

    @NonNull
    public static ServicePlansPdfBinding inflate(@NonNull LayoutInflater inflater,
            @Nullable ViewGroup parent, boolean attachToParent) {
        // The inflater is always told not to attach, so parent only supplies layout parameters;
        // attaching happens in the explicit addView below, which needs a non-null parent whenever
        // attachToParent is true.
        View root = inflater.inflate(R.layout.activity_service_plans_show_pdf, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static ServicePlansPdfBinding bind(@NonNull View rootView) {
        int id;
        missingId: {
            // The progress bar is found under pb_service_plans_show_pdf, a different name from its
            // progressBar field.
            id = R.id.pb_service_plans_show_pdf;
            ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
            if (progressBar == null) {
                break missingId;
            }

            id = R.id.pdfView;
            PDFView pdfView = ViewBindings.findChildViewById(rootView, id);
            if (pdfView == null) {
                break missingId;
            }

            // Both children exist by this point; the root must be a LinearLayout or the cast
            // throws ClassCastException.
            return new ServicePlansPdfBinding((LinearLayout) rootView, progressBar, pdfView);
        }
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }
}
