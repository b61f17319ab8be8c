/*
 * Typed binding for a TextInputLayout root and its edit field, made by inflating or by binding an
 * existing view. The edit field is the one child found by id. rootView and wrapperLayout hold the
 * same root object.
 */
package app.layout.bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

public final class TextInputTertiaryBinding implements ViewBinding {
  @NonNull
  public final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText etFormEmail;

  @NonNull
  public final TextInputLayout wrapperLayout;

  public TextInputTertiaryBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText etFormEmail, @NonNull TextInputLayout wrapperLayout) {
    this.rootView = rootView;
    this.etFormEmail = etFormEmail;
    this.wrapperLayout = wrapperLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputTertiaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached for bind. Attaching when requested needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_fifth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputTertiaryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block carries id out to the error path when the lookup fails.
    missingId: {
      id = R.id.idFourth;
      TextInputEditText etFormEmail = ViewBindings.findChildViewById(rootView, id);
      if (etFormEmail == null) {
        break missingId;
      }

      // The root serves as the wrapper and must be a TextInputLayout, otherwise the cast throws.
      TextInputLayout wrapperLayout = (TextInputLayout) rootView;

      return new TextInputTertiaryBinding((TextInputLayout) rootView, etFormEmail, wrapperLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The error message contains the full resource name of the absent edit field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
