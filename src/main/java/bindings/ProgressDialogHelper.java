/*
 * Wraps the single separator view of R.layout.form_separator. There are no child views to look up,
 * so inflate builds the binding directly from the inflated root.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.upstream.linzmobil.R;

/**
 * View binding for R.layout.form_separator: the separator line of the layout builder.
 */
public final class ProgressDialogHelper implements ViewBinding {
  /**
   * Typed as View, so any root class in the layout is accepted without a cast.
   */
  @NonNull
  public final View rootView;

  public ProgressDialogHelper(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ProgressDialogHelper inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.form_separator, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true.
      parent.addView(root);
    }
    return new ProgressDialogHelper(root);
  }
}
