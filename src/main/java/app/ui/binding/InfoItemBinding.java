/*
 * Holds the image, title and description views of an info row whose root is a ConstraintLayout.
 * bind checks four ids in order, among them llInfo, and builds the holder only once all are found;
 * otherwise it throws, naming the first missing one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class InfoItemBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView image;

  @NonNull
  public final TextView description;

  @NonNull
  public final TextView title;

  /**
   * Order is image, layout, description, title; description and title are both TextView, so
   * swapping them compiles but shows text in the wrong view.
   */
  public InfoItemBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView image,
      @NonNull LinearLayout linearLayout, @NonNull TextView description,
      @NonNull TextView title) {
    this.rootView = rootView;
    this.image = image;
    this.description = description;
    this.title = title;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  /**
   * Expects an already inflated row; the root is cast to ConstraintLayout only after all four
   * lookups succeed.
   */
  @NonNull
  public static InfoItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivImage;
      ImageView image = ViewBindings.findChildViewById(rootView, id);
      if (image == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout linearLayout = ViewBindings.findChildViewById(rootView, id);
      if (linearLayout == null) {
        break missingId;
      }

      // tvDescription fills description and tvTitle fills title.
      id = R.id.tvDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView title = ViewBindings.findChildViewById(rootView, id);
      if (title == null) {
        break missingId;
      }

      return new InfoItemBinding((ConstraintLayout) rootView, image, linearLayout, description,
          title);
    }
    // Turns the failing int id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
