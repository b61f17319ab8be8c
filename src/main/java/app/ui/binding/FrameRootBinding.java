/*
 * Wraps a layout whose only bound view is its FrameLayout root; bind does no child lookups.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

public final class FrameRootBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  public FrameRootBinding(@NonNull FrameLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FrameRootBinding bind(@NonNull View rootView) {
    // The explicit check gives the exception the message rootView. A non-null root that is not a
    // FrameLayout fails with ClassCastException at the cast below.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new FrameRootBinding((FrameLayout) rootView);
  }
}
