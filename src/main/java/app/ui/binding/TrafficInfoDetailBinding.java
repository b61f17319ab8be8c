/*
 * Binds a traffic-information detail dialog layout with a LinearLayout root: close and info
 * images, a title row and three texts. inflate builds the layout without attaching it, optionally
 * adds it to the parent afterward, then calls bind on the new root. bind looks up six ids and
 * stops at the first missing one. The field names differ from the ids: closeButton holds ivClose,
 * suffixText holds tvDescription and text holds tvTitle.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class TrafficInfoDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView closeButton;

  @NonNull
  public final ImageView ivInfo;

  @NonNull
  public final LinearLayout llTitle;

  @NonNull
  public final TextView suffixText;

  @NonNull
  public final TextView tvReason;

  @NonNull
  public final TextView text;

  public TrafficInfoDetailBinding(@NonNull LinearLayout rootView, @NonNull ImageView ivClose,
      @NonNull ImageView ivInfo, @NonNull LinearLayout llTitle, @NonNull TextView tvDescription,
      @NonNull TextView tvReason, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.closeButton = ivClose;
    this.ivInfo = ivInfo;
    this.llTitle = llTitle;
    this.suffixText = tvDescription;
    this.tvReason = tvReason;
    this.text = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TrafficInfoDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false for attachToRoot makes inflate return the new layout root itself, which is
    // what bind needs. A non-null parent still supplies layout parameters for that root.
    View root = inflater.inflate(R.layout.dialog_traffic_info_detail, parent, false);
    // Attaching happens only after inflation, so the binding's root stays the dialog layout and
    // not the parent. Passing true requires a non-null parent, because addView is called on it.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TrafficInfoDetailBinding bind(@NonNull View rootView) {
    int id;
    // The labelled block jumps to the error path on any absent view, with id left naming that
    // view.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.ivInfo;
      ImageView ivInfo = ViewBindings.findChildViewById(rootView, id);
      if (ivInfo == null) {
        break missingId;
      }

      id = R.id.llTitle;
      LinearLayout llTitle = ViewBindings.findChildViewById(rootView, id);
      if (llTitle == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvReason;
      TextView tvReason = ViewBindings.findChildViewById(rootView, id);
      if (tvReason == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // This point is reached only when all six views exist. The cast throws ClassCastException if
      // the layout root is not a LinearLayout.
      return new TrafficInfoDetailBinding((LinearLayout) rootView, ivClose, ivInfo, llTitle,
          tvDescription, tvReason, tvTitle);
    }
    // This runs only after a break, never after the successful return above.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
