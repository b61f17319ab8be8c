/*
 * Wraps a layout whose only needed view is its root, so bind performs no child lookups and returns
 * a binding around the given view.
 */
package app.ui.binding;

import android.view.View;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;

import java.util.Objects;

/**
 * ViewBinding for a layout that consists of a single root view.
 */
public final class PlainViewBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  public PlainViewBinding(@NonNull View rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static PlainViewBinding bind(@NonNull View rootView) {
    // requireNonNull makes a null root fail here with the message "rootView", instead of producing
    // a binding whose getRoot returns null.
    return new PlainViewBinding(Objects.requireNonNull(rootView, "rootView"));
  }
}
