/*
 * Binds a TextInputLayout root and the edit field inside it, either after inflating the layout or
 * on an existing view. Only the edit field is searched for by id. The layout field is taken from
 * the root cast, so there is one child lookup and one possible missing-id error.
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

/**
 * Binding whose TextInputLayout root also serves as tilFormPassword. rootView and tilFormPassword
 * always hold the same object.
 */
public final class TextInputQuaternaryBinding implements ViewBinding {
  @NonNull
  public final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText etFormPassword;

  @NonNull
  public final TextInputLayout tilFormPassword;

  public TextInputQuaternaryBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText etFormPassword, @NonNull TextInputLayout tilFormPassword) {
    this.rootView = rootView;
    this.etFormPassword = etFormPassword;
    this.tilFormPassword = tilFormPassword;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputQuaternaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The root is inflated detached and added afterwards only when asked, which needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.layout_eighth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputQuaternaryBinding bind(@NonNull View rootView) {
    int id;
    // The labeled block lets the lookup jump straight to the error path with id still set to the
    // id it was searching for.
    missingId: {
      id = R.id.idFifth;
      TextInputEditText etFormPassword = ViewBindings.findChildViewById(rootView, id);
      if (etFormPassword == null) {
        break missingId;
      }

      // The root must be a TextInputLayout, otherwise this cast throws ClassCastException.
      TextInputLayout tilFormPassword = (TextInputLayout) rootView;

      return new TextInputQuaternaryBinding((TextInputLayout) rootView, etFormPassword, tilFormPassword);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // The message names the missing edit field through its full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
