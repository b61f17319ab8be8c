/*
 * Binds a toggle layout whose LinearLayout root holds an UnderlineTextView and a divider view;
 * bind finds both by id and throws a NullPointerException naming the first missing one.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

public final class UnderlineToggleBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final UnderlineTextView tvToggle;

  @NonNull
  public final View vDivider;

  public UnderlineToggleBinding(@NonNull LinearLayout rootView,
      @NonNull UnderlineTextView tvToggle, @NonNull View vDivider) {
    this.rootView = rootView;
    this.tvToggle = tvToggle;
    this.vDivider = vDivider;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static UnderlineToggleBinding bind(@NonNull View rootView) {
    // Leaving this block early keeps the id of the first missing view for the error below.
    int id;
    missingId: {
      // tvToggle is checked before vDivider, so when both are absent the error names tvToggle.
      id = R.id.tvToggle;
      // Typed as UnderlineTextView; a different view type under this id throws ClassCastException
      // here.
      UnderlineTextView tvToggle = ViewBindings.findChildViewById(rootView, id);
      if (tvToggle == null) {
        break missingId;
      }

      id = R.id.vDivider;
      View vDivider = ViewBindings.findChildViewById(rootView, id);
      if (vDivider == null) {
        break missingId;
      }

      // The root is cast to LinearLayout; any other root type throws ClassCastException.
      return new UnderlineToggleBinding((LinearLayout) rootView, tvToggle, vDivider);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
