/*
 * Wraps a view that is itself a FlexboxLayout with no required children. bind only null-checks and
 * casts, so rootView and flexLayout always refer to the same object.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import com.google.android.flexbox.FlexboxLayout;

public final class FlexLayoutBinding implements ViewBinding {
  @NonNull
  public final FlexboxLayout rootView;

  @NonNull
  public final FlexboxLayout flexLayout;

  public FlexLayoutBinding(@NonNull FlexboxLayout rootView, @NonNull FlexboxLayout flexLayout) {
    this.rootView = rootView;
    this.flexLayout = flexLayout;
  }

  @Override
  @NonNull
  public FlexboxLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static FlexLayoutBinding bind(@NonNull View rootView) {
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    // A root of any other type fails here with a ClassCastException.
    FlexboxLayout flexLayout = (FlexboxLayout) rootView;

    return new FlexLayoutBinding((FlexboxLayout) rootView, flexLayout);
  }
}
