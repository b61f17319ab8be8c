/*
 * Typed binding for a TextInputLayout root with an edit field, created by inflating or by binding
 * an existing view. Only the edit field is found by id. The root doubles as wrapperLayout, so
 * rootView and wrapperLayout refer to one object.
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

public final class TextInputSecondaryBinding implements ViewBinding {
  @NonNull
  public final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText etFormEditText;

  @NonNull
  public final TextInputLayout wrapperLayout;

  public TextInputSecondaryBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText etFormEditText, @NonNull TextInputLayout wrapperLayout) {
    this.rootView = rootView;
    this.etFormEditText = etFormEditText;
    this.wrapperLayout = wrapperLayout;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputSecondaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated detached so bind sees the bare root. Attaching afterwards needs a non-null parent.
    View root = inflater.inflate(R.layout.layout_fourth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputSecondaryBinding bind(@NonNull View rootView) {
    int id;
    // The break target keeps id at the id that could not be found.
    missingId: {
      id = R.id.idThird;
      TextInputEditText etFormEditText = ViewBindings.findChildViewById(rootView, id);
      if (etFormEditText == null) {
        break missingId;
      }

      // No lookup is done for the wrapper: the root cast requires a TextInputLayout at the top.
      TextInputLayout wrapperLayout = (TextInputLayout) rootView;

      return new TextInputSecondaryBinding((TextInputLayout) rootView, etFormEditText, wrapperLayout);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // Fails with the full resource name of the missing edit field.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
