/*
 * Binds the splash screen layout, rooted in a FrameLayout, which holds a retry button, a retry
 * panel, a card, three images, a progress bar and a description text. Callers get a binding from
 * inflate, which inflates the layout and can attach it, or by calling bind on a view they inflated
 * themselves. Both routes go through bind's ordered lookup of eight children, which throws naming
 * the first missing one. The binding exposes the root, button, retry panel, card, progress bar and
 * description as public fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.material.button.MaterialButton;

public final class SplashScreenBinding implements ViewBinding {
    @NonNull
    public final FrameLayout root;
    @NonNull
    public final MaterialButton btnRetry;
    @NonNull
    public final ConstraintLayout clRetry;
    @NonNull
    public final CardView cvSplashScreen;
    @NonNull
    public final ProgressBar pbProgress;
    @NonNull
    public final TextView tvDescription;

    public SplashScreenBinding(@NonNull FrameLayout root, @NonNull MaterialButton btnRetry,
            @NonNull ConstraintLayout clRetry, @NonNull CardView cvSplashScreen, @NonNull ImageView imageView4,
            @NonNull ImageView ivImage, @NonNull ProgressBar pbProgress, @NonNull ImageView splashOperatorLogo,
            @NonNull TextView tvDescription) {
        this.root = root;
        this.btnRetry = btnRetry;
        this.clRetry = clRetry;
        this.cvSplashScreen = cvSplashScreen;
        this.pbProgress = pbProgress;
        this.tvDescription = tvDescription;
    }

    @NonNull
    public static SplashScreenBinding inflate(@NonNull LayoutInflater layoutInflater, @Nullable ViewGroup parent,
            boolean attachToParent) {
        View root = layoutInflater.inflate(R.layout.activity_splash, parent, false);
        if (attachToParent) {
            parent.addView(root);
        }
        return bind(root);
    }

    @NonNull
    public static SplashScreenBinding bind(@NonNull View rootView) {
        int id;
        // Lookups run btnRetry, clRetry, cvSplashScreen, imageView4, ivImage, pbProgress,
        // splash_operator_logo, then tvDescription. Any null ends the chain with id on that view;
        // for example, a layout without the progress bar reports pbProgress, and the logo and text
        // are never checked.
        missingId: {
            id = R.id.btnRetry;
            MaterialButton btnRetry = ViewBindings.findChildViewById(rootView, id);
            if (btnRetry != null) {
                id = R.id.clRetry;
                ConstraintLayout clRetry = ViewBindings.findChildViewById(rootView, id);
                if (clRetry != null) {
                    id = R.id.cvSplashScreen;
                    CardView cvSplashScreen = ViewBindings.findChildViewById(rootView, id);
                    if (cvSplashScreen != null) {
                        id = R.id.imageView4;
                        ImageView imageView4 = ViewBindings.findChildViewById(rootView, id);
                        if (imageView4 != null) {
                            id = R.id.ivImage;
                            ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
                            if (ivImage != null) {
                                id = R.id.pbProgress;
                                ProgressBar pbProgress = ViewBindings.findChildViewById(rootView, id);
                                if (pbProgress != null) {
                                    id = R.id.splash_operator_logo;
                                    ImageView splashOperatorLogo = ViewBindings.findChildViewById(rootView, id);
                                    if (splashOperatorLogo != null) {
                                        id = R.id.tvDescription;
                                        TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
                                        if (tvDescription != null) {
                                            // Reached only when all eight views are present;
                                            // rootView must be a FrameLayout or the cast throws
                                            // ClassCastException.
                                            return new SplashScreenBinding((FrameLayout) rootView, btnRetry, clRetry,
                                                    cvSplashScreen, imageView4, ivImage, pbProgress,
                                                    splashOperatorLogo, tvDescription);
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
        // The numeric id is resolved to its package:id/entry name so the exception names the
        // missing view.
        String missingId = rootView.getResources().getResourceName(id);
        throw new NullPointerException("Missing required view with ID: ".concat(missingId));
    }

    @Override
    @NonNull
    public FrameLayout getRoot() {
        return root;
    }

    /**
     * Inflates with no parent and never attaches. Without a parent, the layout parameters on the
     * root in the XML are not applied, and the caller must place the returned root itself.
     */
    @NonNull
    public static SplashScreenBinding inflate(@NonNull LayoutInflater inflater) {
        return inflate(inflater, null, false);
    }
}
