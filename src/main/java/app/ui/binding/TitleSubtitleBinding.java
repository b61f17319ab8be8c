/*
 * Binds a layout rooted in a LinearLayout with two text views. bind finds tvSubTitle and then
 * tvTitle, and throws a NullPointerException naming the first one missing. Otherwise it returns a
 * binding that holds the root and both views.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

public final class TitleSubtitleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final UnderlineTextView tvSubTitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * tvSubTitle is an UnderlineTextView and tvTitle a plain TextView, so passing them in the wrong
   * order is caught at compile time unless both are given as UnderlineTextView.
   */
  public TitleSubtitleBinding(@NonNull LinearLayout rootView, @NonNull UnderlineTextView tvSubTitle,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.tvSubTitle = tvSubTitle;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TitleSubtitleBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.tvSubTitle;
      UnderlineTextView tvSubTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvSubTitle == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new TitleSubtitleBinding((LinearLayout) rootView, tvSubTitle, tvTitle);
    }
    // id still holds tvSubTitle's id if that lookup failed, otherwise tvTitle's, so the message
    // names the view that was not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
