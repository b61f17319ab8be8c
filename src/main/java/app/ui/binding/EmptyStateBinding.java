/*
 * Gives typed access to an empty-state layout: a LinearLayout root holding an image, a retry text
 * and a message text. bind looks up each child by id in a fixed order and stops at the first one
 * that is absent, throwing a NullPointerException that names it. When all three are found, it
 * passes them and the cast root to the constructor. The fields are final, so a binding keeps the
 * views it was built with.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

public final class EmptyStateBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView emptyImage;

  @NonNull
  public final UnderlineTextView retryText;

  @NonNull
  public final TextView emptyText;

  public EmptyStateBinding(@NonNull LinearLayout rootView, @NonNull ImageView emptyImage,
      @NonNull UnderlineTextView retryText, @NonNull TextView emptyText) {
    this.rootView = rootView;
    this.emptyImage = emptyImage;
    this.retryText = retryText;
    this.emptyText = emptyText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break skips the return and lands on the error path below, with id still holding the id
    // that failed; only a run where all three lookups succeed returns from inside the block.
    missingId: {
      id = R.id.ivEmptyImage;
      ImageView emptyImage = ViewBindings.findChildViewById(rootView, id);
      if (emptyImage == null) {
        break missingId;
      }

      id = R.id.tvEmptyRetry;
      UnderlineTextView retryText = ViewBindings.findChildViewById(rootView, id);
      if (retryText == null) {
        break missingId;
      }

      id = R.id.tvEmptyText;
      TextView emptyText = ViewBindings.findChildViewById(rootView, id);
      if (emptyText == null) {
        break missingId;
      }

      // The cast assumes the layout root is a LinearLayout; any other root type throws
      // ClassCastException here, after every lookup has already passed.
      return new EmptyStateBinding((LinearLayout) rootView, emptyImage, retryText, emptyText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
