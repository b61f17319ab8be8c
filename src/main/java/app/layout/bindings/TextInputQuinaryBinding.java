/*
 * Binds a TextInputLayout root and the edit field inside it, either from a fresh inflation or from
 * an existing view. The edit field is the only view found by id, and the layout field comes from
 * casting the root. A missing edit field ends in a NullPointerException that names its id.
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
 * Binding whose TextInputLayout root also serves as tilFormPasswordConfirm. rootView and tilFormPasswordConfirm
 * always hold the same object.
 */
public final class TextInputQuinaryBinding implements ViewBinding {
  @NonNull
  public final TextInputLayout rootView;

  @NonNull
  public final TextInputEditText etFormPasswordConfirm;

  @NonNull
  public final TextInputLayout tilFormPasswordConfirm;

  public TextInputQuinaryBinding(@NonNull TextInputLayout rootView,
      @NonNull TextInputEditText etFormPasswordConfirm, @NonNull TextInputLayout tilFormPasswordConfirm) {
    this.rootView = rootView;
    this.etFormPasswordConfirm = etFormPasswordConfirm;
    this.tilFormPasswordConfirm = tilFormPasswordConfirm;
  }

  @Override
  @NonNull
  public TextInputLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TextInputQuinaryBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflated without attaching so bind runs on the bare root. When attachToParent is true, the
    // parent must be non-null because addView is called on it.
    View root = inflater.inflate(R.layout.layout_ninth, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static TextInputQuinaryBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup, so breaking out of this block keeps the id that failed.
    missingId: {
      id = R.id.idSixth;
      TextInputEditText etFormPasswordConfirm = ViewBindings.findChildViewById(rootView, id);
      if (etFormPasswordConfirm == null) {
        break missingId;
      }

      // The root is reused rather than looked up, and it must be a TextInputLayout for the cast to
      // pass.
      TextInputLayout tilFormPasswordConfirm = (TextInputLayout) rootView;

      return new TextInputQuinaryBinding((TextInputLayout) rootView, etFormPasswordConfirm, tilFormPasswordConfirm);
    }
    String missingId = rootView.getResources().getResourceName(id);
    // getResourceName turns the failing id into its full name for the message.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
