/*
 * Gives typed access to an already inflated expander row: its arrow image, segment view and count
 * text. bind resolves four child ids in a fixed order and throws on the first one absent.
 * Otherwise it builds the binding around the root cast to LinearLayout.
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

public final class ExpanderRowBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivArrowExpand;

  @NonNull
  public final View segment;

  @NonNull
  public final TextView tvCount;

  public ExpanderRowBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivArrowExpand,
      @NonNull LinearLayout llExpander, @NonNull View segment, @NonNull TextView tvCount) {
    this.rootView = rootView;
    this.ivArrowExpand = ivArrowExpand;
    this.segment = segment;
    this.tvCount = tvCount;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ExpanderRowBinding bind(@NonNull View rootView) {
    int id;
    // id is reassigned before each lookup. When a break leaves this block, it therefore identifies
    // exactly which required view was absent.
    missingId: {
      id = R.id.ivArrowExpand;
      ImageView ivArrowExpand = ViewBindings.findChildViewById(rootView, id);
      if (ivArrowExpand == null) {
        break missingId;
      }

      id = R.id.llExpander;
      LinearLayout llExpander = ViewBindings.findChildViewById(rootView, id);
      if (llExpander == null) {
        break missingId;
      }

      id = R.id.segment;
      View segment = ViewBindings.findChildViewById(rootView, id);
      if (segment == null) {
        break missingId;
      }

      id = R.id.tvCount;
      TextView tvCount = ViewBindings.findChildViewById(rootView, id);
      if (tvCount == null) {
        break missingId;
      }

      // This point is reached only after all four lookups succeeded.
      return new ExpanderRowBinding((LinearLayout) rootView, ivArrowExpand, llExpander, segment,
          tvCount);
    }
    // Converts the numeric id into its resource name for the message. This runs only on failure,
    // because every successful path returns inside the block.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
