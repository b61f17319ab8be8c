/*
 * A spinner progress dialog that can hold off its own dismissal until a minimum display time has
 * passed. show() records the start time and sets a showing flag. dismiss() clears the flag and,
 * when time remains, posts the real dismissal to the main looper, which is skipped if show() has
 * run again in the meantime. onCreate() picks one of two layouts depending on whether configure()
 * was called, places a logo looked up by name, and tints the spinner. The layout choice is read in
 * onCreate, so configure() must run before the dialog is first created.
 */
package app.detect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.ProgressBar;

import androidx.constraintlayout.widget.ConstraintLayout;

import com.nsoftware.ipworks3ds.sdk.R;

import util.ChallengeUtils;

/**
 * A custom progress dialog that can stay visible for a minimum duration,
 * with customizable backgrounds and layouts.
 */
public class DelayedProgressDialog extends ProgressDialog {

    public Activity activity;
    /**
     * Stays 0 unless setMinimumDuration runs while caching is enabled; 0 makes dismiss() close the
     * dialog at once.
     */
    public int minimumDurationMillis = 0;
    /**
     * Set by show() and reset to 0 by dismiss(); dismiss() measures elapsed time from it.
     */
    public long startTimeMillis;
    /**
     * Blocks repeated show() calls and lets a delayed dismissal detect a later show().
     */
    public boolean isShowing = false;
    /**
     * When false, onCreate removes the dim-behind flag from the window.
     */
    public boolean dimBackground = true;
    public boolean hasCustomLayout = false;
    public boolean transparentBackground = false;
    /**
     * When false, both show() and dismiss() return without doing anything.
     */
    public boolean dismissible = true;
    public String logoName = null;

    public DelayedProgressDialog(Activity activity) {
        super(activity);
        this.activity = activity;
        this.setCancelable(false);
        this.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        this.setIndeterminate(true);
    }

    /**
     * Sets the minimum duration in seconds. If the dialog is dismissed before this time,
     * it will wait until the time has elapsed before actually dismissing.
     *
     */
    public void setMinimumDuration(int minimumDuration) {
        // Takes seconds and stores milliseconds, so 3 becomes 3000; when the config's cacheEnabled
        // is false, the call changes nothing and the previous value stays.
        if(IntegrityChecker.INSTANCE.config.cacheEnabled)
            minimumDurationMillis = minimumDuration * 1000;
    }

    /**
     * Configures the dialog's dismissibility, background transparency, and logo.
     */
    public void configure(boolean isDismissible, boolean isTransparentBg, String logoResourceName) {
        this.dismissible = isDismissible;
        this.transparentBackground = isTransparentBg;
        this.logoName = logoResourceName;
        // Selects the custom layout, which only takes effect if set before onCreate runs.
        this.hasCustomLayout = true;
    }

    @Override
    public void dismiss() {
        if(!dismissible) return;

        isShowing = false;
        // Example: with a minimum of 3000 ms and the dialog shown 1200 ms ago, 1800 ms remain; a
        // zero or negative result means the minimum has already passed.
        long remainingMillis = minimumDurationMillis - (System.currentTimeMillis() - startTimeMillis);
        startTimeMillis = 0;
        if(minimumDurationMillis > 0 && remainingMillis > 0) {
            new Handler(Looper.getMainLooper()).postDelayed(new Runnable() {
                @Override
                public void run() {
                    // Re-checked after the delay, so a show() issued in between keeps the dialog
                    // open.
                    if(!isShowing) DelayedProgressDialog.super.dismiss();
                }
            }, remainingMillis);
            return;
        }
        super.dismiss();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        getWindow().setGravity(Gravity.CENTER);

        if (!this.dimBackground) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_DIM_BEHIND);
        }

        if (this.hasCustomLayout) {
            this.setContentView(R.layout.c);
            ConstraintLayout dialogLayout = getWindow().findViewById(R.id.x);

            if (!this.transparentBackground) {
                dialogLayout.setBackgroundColor(Color.TRANSPARENT);
            }

            // Stays 0 when no logo name is set or getIdentifier finds no match, and the image view
            // is then removed from the layout.
            int logoResId = 0;
            if (logoName != null) {
                // The resource name is an unscrambled prefix followed by the lower-cased logo
                // name; the resource type is also an unscrambled string.
                String logoResourceName = ChallengeUtils.unscrambleWithKey("", 6)
                        + logoName.toLowerCase();

                // The lookup uses the IntegrityChecker context's resources and package, not the
                // hosting activity's.
                Resources resources = IntegrityChecker.INSTANCE.context.getResources();
                String packageName = IntegrityChecker.INSTANCE.context.getPackageName();
                logoResId = resources.getIdentifier(logoResourceName,
                        ChallengeUtils.unscrambleWithKey("", 1333),
                        packageName);
            }

            ImageView logoImageView = getWindow().findViewById(R.id.g);
            if (logoResId > 0) {
                logoImageView.setImageResource(logoResId);
            } else {
                dialogLayout.removeView(logoImageView);
            }
        } else {
            this.setContentView(R.layout.d);
        }

        // Looked up after either layout is set; when the view is absent, no tint is applied.
        ProgressBar progressBar = findViewById(R.id.p);

        if(progressBar != null) {
            int progressBarColor;

            // Colour priority: a parsable colour from the config's path field wins; otherwise the
            // theme attribute is used (0 if unset), and an int intent extra overrides that when
            // the activity has an intent.
            Integer parsedColor = ChallengeUtils.parseColor(IntegrityChecker.INSTANCE.config.path);
            if (parsedColor != null) {
                progressBarColor = parsedColor;
            } else {
                Activity activity = this.activity;
                TypedValue typedValue = new TypedValue();
                TypedArray typedArray = activity.obtainStyledAttributes(typedValue.data, new int[] { R.attr.b });
                progressBarColor = typedArray.getColor(0, 0);
                typedArray.recycle();

                Intent intent = activity.getIntent();
                if (intent != null) {
                    progressBarColor = intent.getIntExtra(ChallengeUtils.unscrambleText(5, ""), progressBarColor);
                }
            }

            // Tint lists exist from API 21; older versions put a colour filter on the
            // indeterminate drawable instead.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                progressBar.setIndeterminateTintList(ColorStateList.valueOf(progressBarColor));
            } else {
                progressBar.setIndeterminate(true);
                progressBar.getIndeterminateDrawable().setColorFilter(progressBarColor, PorterDuff.Mode.SRC_ATOP);
            }
        }
    }

    @Override
    public void show() {
        // A show() on a non-dismissible dialog, or while it is already showing, is ignored.
        if (!dismissible || isShowing) return;
        startTimeMillis = System.currentTimeMillis();
        isShowing = true;
        super.show();
    }

}
