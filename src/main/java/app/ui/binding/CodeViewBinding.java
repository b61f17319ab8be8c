/*
 * Wraps a LinearLayout-rooted layout built around a code text, its title and description, a "not
 * available" text, an icon, an action Button inside a FrameLayout, and a loading ProgressBar. bind
 * looks up eight children by id in a fixed sequence and builds the binding only when every one is
 * found. It keeps the root and seven of those views as public final fields. A missing child stops
 * the sequence at once and is reported by resource name in a NullPointerException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class CodeViewBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final Button actionCode;

  @NonNull
  public final ImageView icon;

  @NonNull
  public final TextView tvCode;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final TextView tvNotAvailable;

  @NonNull
  public final TextView tvTitle;

  @NonNull
  public final FrameLayout vgButtons;

  public CodeViewBinding(@NonNull LinearLayout rootView, @NonNull Button actionCode,
      @NonNull ImageView icon, @NonNull ProgressBar progressCodeLoading, @NonNull TextView tvCode,
      @NonNull TextView tvDescription, @NonNull TextView tvNotAvailable,
      @NonNull TextView tvTitle, @NonNull FrameLayout vgButtons) {
    this.rootView = rootView;
    this.actionCode = actionCode;
    this.icon = icon;
    this.tvCode = tvCode;
    this.tvDescription = tvDescription;
    this.tvNotAvailable = tvNotAvailable;
    this.tvTitle = tvTitle;
    this.vgButtons = vgButtons;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CodeViewBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Lookup order is action_code, icon, progress_code_loading, tvCode, tvDescription,
    // tvNotAvailable, tvTitle, vgButtons. Only the earliest absent id is ever reported, because
    // each failure breaks out before the later ids are assigned.
    missingId: {
      id = R.id.action_code;
      Button actionCode = ViewBindings.findChildViewById(rootView, id);
      if (actionCode == null) {
        break missingId;
      }

      id = R.id.icon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // progress_code_loading has to be present in the layout for bind to succeed. Removing it
      // from the XML makes every bind call throw with "<package>:id/progress_code_loading".
      id = R.id.progress_code_loading;
      ProgressBar progressCodeLoading = ViewBindings.findChildViewById(rootView, id);
      if (progressCodeLoading == null) {
        break missingId;
      }

      id = R.id.tvCode;
      TextView tvCode = ViewBindings.findChildViewById(rootView, id);
      if (tvCode == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvNotAvailable;
      TextView tvNotAvailable = ViewBindings.findChildViewById(rootView, id);
      if (tvNotAvailable == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.vgButtons;
      FrameLayout vgButtons = ViewBindings.findChildViewById(rootView, id);
      if (vgButtons == null) {
        break missingId;
      }

      // Casting to LinearLayout happens after all eight lookups. A layout whose root is some other
      // ViewGroup passes every lookup and then fails with ClassCastException.
      return new CodeViewBinding((LinearLayout) rootView, actionCode, icon, progressCodeLoading,
          tvCode, tvDescription, tvNotAvailable, tvTitle, vgButtons);
    }
    // getResourceName itself throws Resources.NotFoundException if id is not a known resource, so
    // the error can surface as that exception instead.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
