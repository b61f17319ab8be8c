/*
 * Gives typed access to the login screen's views. bind looks up ten child views under the root:
 * nine are required and checked in order, so the first missing one ends the lookup with a
 * NullPointerException naming its resource, while tvRegister is looked up last and may be null.
 * inflate builds the layout and passes its root to bind; the constructor only stores what it
 * receives.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.upstream.linzmobil.R;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for R.layout.activity_login (LoginActivity).
 */
public final class LoginBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextInputEditText etLoginEmail;

  @NonNull
  public final TextInputEditText etLoginPassword;

  @NonNull
  public final FrameLayout flLogin;

  @NonNull
  public final ProgressBar pbLogin;

  @NonNull
  public final ScrollView svLogin;

  @NonNull
  public final TextInputLayout tilLoginEmail;

  @NonNull
  public final TextInputLayout tilLoginPassword;

  @NonNull
  public final TextView tvForgotPassword;

  @NonNull
  public final TextView tvLogin;

  /**
   * The only optional view: it is null when the inflated layout has no tvRegister, so callers must
   * check before using it.
   */
  @Nullable
  public final TextView tvRegister;

  /**
   * Takes the views as given; only bind enforces that the nine required ones are present.
   */
  public LoginBinding(@NonNull LinearLayout rootView, @NonNull TextInputEditText etLoginEmail, @NonNull TextInputEditText etLoginPassword, @NonNull FrameLayout flLogin, @NonNull ProgressBar pbLogin, @NonNull ScrollView svLogin, @NonNull TextInputLayout tilLoginEmail, @NonNull TextInputLayout tilLoginPassword, @NonNull TextView tvForgotPassword, @NonNull TextView tvLogin, @Nullable TextView tvRegister) {
    this.rootView = rootView;
    this.etLoginEmail = etLoginEmail;
    this.etLoginPassword = etLoginPassword;
    this.flLogin = flLogin;
    this.pbLogin = pbLogin;
    this.svLogin = svLogin;
    this.tilLoginEmail = tilLoginEmail;
    this.tilLoginPassword = tilLoginPassword;
    this.tvForgotPassword = tvForgotPassword;
    this.tvLogin = tvLogin;
    this.tvRegister = tvRegister;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root gets no container layout params.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LoginBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only lends layout params here; attaching happens next, and a null parent with
    // attachToParent true fails in addView.
    View root = inflater.inflate(R.layout.activity_login, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LoginBinding bind(@NonNull View rootView) {
    // Declared outside the block so the failure path can report the ID being resolved when a
    // lookup returned null.
    int id;
    missingId: {
      // Each required lookup sets id before searching; if svLogin is missing, id still holds
      // R.id.svLogin when the break reaches the throw.
      id = R.id.etLoginEmail;
      TextInputEditText etLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (etLoginEmail == null) {
        break missingId;
      }
      id = R.id.etLoginPassword;
      TextInputEditText etLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (etLoginPassword == null) {
        break missingId;
      }
      id = R.id.flLogin;
      FrameLayout flLogin = ViewBindings.findChildViewById(rootView, id);
      if (flLogin == null) {
        break missingId;
      }
      id = R.id.pbLogin;
      ProgressBar pbLogin = ViewBindings.findChildViewById(rootView, id);
      if (pbLogin == null) {
        break missingId;
      }
      id = R.id.svLogin;
      ScrollView svLogin = ViewBindings.findChildViewById(rootView, id);
      if (svLogin == null) {
        break missingId;
      }
      id = R.id.tilLoginEmail;
      TextInputLayout tilLoginEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilLoginEmail == null) {
        break missingId;
      }
      id = R.id.tilLoginPassword;
      TextInputLayout tilLoginPassword = ViewBindings.findChildViewById(rootView, id);
      if (tilLoginPassword == null) {
        break missingId;
      }
      id = R.id.tvForgotPassword;
      TextView tvForgotPassword = ViewBindings.findChildViewById(rootView, id);
      if (tvForgotPassword == null) {
        break missingId;
      }
      id = R.id.tvLogin;
      TextView tvLogin = ViewBindings.findChildViewById(rootView, id);
      if (tvLogin == null) {
        break missingId;
      }
      // No null check follows, unlike the views above, so a layout without this view still binds.
      id = R.id.tvRegister;
      TextView tvRegister = ViewBindings.findChildViewById(rootView, id);
      // The root must be a LinearLayout, otherwise this cast throws ClassCastException.
      return new LoginBinding((LinearLayout) rootView, etLoginEmail, etLoginPassword, flLogin, pbLogin, svLogin, tilLoginEmail, tilLoginPassword, tvForgotPassword, tvLogin, tvRegister);
    }
    // Reached only through a break, so id is the first required view found missing.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
