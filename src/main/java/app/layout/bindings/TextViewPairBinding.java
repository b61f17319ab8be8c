/*
 * Gives typed access to a layout whose whole content is one TextView, made by inflating or by
 * binding a given view. There is no id lookup; bind only checks for null and casts.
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
 * Binding whose root is the text view itself. rootView and tvFormButton always hold the same object.
 */
public final class TextViewPairBinding implements ViewBinding {
  @NonNull
  public final TextView rootView;

  @NonNull
  public final TextView tvFormButton;

  public TextViewPairBinding(@NonNull TextView rootView, @NonNull TextView tvFormButton) {
    this.rootView = rootView;
    this.tvFormButton = tvFormButton;
  }

  @Override
  @NonNull
  public TextView getRoot() {
    return rootView;
  }

  @NonNull
  public static TextViewPairBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind gets the bare view. When attachToParent is true, the parent must
    // be non-null.
    View root = inflater.inflate(R.layout.layout_first, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextViewPairBinding bind(@NonNull View rootView) {
    // A null root is reported here by name, because no child lookup would fail earlier.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }
    // The cast requires the root to be a TextView. The same reference becomes both fields.
    TextView tvFormButton = (TextView) rootView;

    return new TextViewPairBinding((TextView) rootView, tvFormButton);
  }
}
