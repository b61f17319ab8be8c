package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

/**
 * Views of a form rooted at a ScrollView.
 */
public final class ScrollFormBinding implements ViewBinding {
  @NonNull
  public final ScrollView rootView;

  @NonNull
  public final LinearLayout contentLayout;

  @NonNull
  public final FrameLayout contentFrame;

  @NonNull
  public final LinearLayout footerLayout;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final UnderlineTextView underlinedText;

  @NonNull
  public final TextView statusText;

  /**
   * contentFrame comes before contentLayout here, though the fields list them the other way; the
   * order follows bind's lookups.
   */
  public ScrollFormBinding(@NonNull ScrollView rootView, @NonNull FrameLayout contentFrame,
      @NonNull LinearLayout contentLayout, @NonNull ProgressBar progressBar,
      @NonNull UnderlineTextView underlinedText, @NonNull TextView statusText,
      @NonNull LinearLayout footerLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.contentFrame = contentFrame;
    this.footerLayout = footerLayout;
    this.progressBar = progressBar;
    this.underlinedText = underlinedText;
    this.statusText = statusText;
  }

  @Override
  @NonNull
  public ScrollView getRoot() {
    return rootView;
  }

  /**
   * Throws NullPointerException naming the first of the six views not found, or ClassCastException
   * if rootView is not a ScrollView.
   */
  @NonNull
  public static ScrollFormBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.scrollFormFrame;
      FrameLayout contentFrame = ViewBindings.findChildViewById(rootView, id);
      if (contentFrame == null) {
        break missingId;
      }

      id = R.id.scrollFormContent;
      LinearLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.scrollFormProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.scrollFormUnderlined;
      // The assignment casts to UnderlineTextView, so a view with this id of another type throws
      // ClassCastException instead of reaching the null check.
      UnderlineTextView underlinedText = ViewBindings.findChildViewById(rootView, id);
      if (underlinedText == null) {
        break missingId;
      }

      id = R.id.scrollFormStatus;
      TextView statusText = ViewBindings.findChildViewById(rootView, id);
      if (statusText == null) {
        break missingId;
      }

      id = R.id.scrollFormFooter;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // The root cast runs only after every lookup succeeds, so a missing child is reported first.
      return new ScrollFormBinding((ScrollView) rootView, contentFrame, contentLayout,
          progressBar, underlinedText, statusText, footerLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
