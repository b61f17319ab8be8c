/*
 * Gives typed access to a layout made of a single TextView, either inflated here or taken from an
 * existing view. No child lookup is done, so the only checks are null and the cast.
 */
package app.layout.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import at.upstream.linzmobil.R;

/**
 * Binding whose root is the text view itself. rootView and tvFormLabel always hold the same object.
 */
public final class TextViewDualBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvFormLabel;

  public TextViewDualBinding(@NonNull TextView rootView, @NonNull TextView tvFormLabel) {
    this.rootView = rootView;
    this.tvFormLabel = tvFormLabel;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewDualBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached and added afterwards only on request, which requires a non-null parent.
    View root = inflater.inflate(R.layout.layout_seventh, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewDualBinding bind(@NonNull View rootView) {
    // With no child lookup to fail first, a null root is reported here with the name rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // A root that is not a TextView throws ClassCastException, and the one reference fills both
    // fields.
    TextView tvFormLabel = (TextView) rootView;

    return new TextViewDualBinding((TextView) rootView, tvFormLabel);
  }
}
