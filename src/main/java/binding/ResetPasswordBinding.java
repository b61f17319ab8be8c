/*
 * Binds the password reset screen layout, which collects an email address. inflate builds the view
 * from R.layout.activity_reset_password and passes it to bind. bind looks up seven required
 * children in a fixed order and either returns a binding holding all of them or throws a
 * NullPointerException naming the first missing id. Views passed to the public constructor skip
 * those lookups.
 */
package binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.upstream.linzmobil.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.textfield.TextInputEditText;
import com.google.android.material.textfield.TextInputLayout;

/**
 * View binding for R.layout.activity_reset_password (ResetPasswordActivity).
 */
public final class ResetPasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnResetPassword;

  @NonNull
  public final TextInputEditText etResetPasswordEmail;

  @NonNull
  public final ProgressBar pbResetPassword;

  @NonNull
  public final ScrollView scrollView;

  /**
   * Found independently of etResetPasswordEmail; both must exist for bind to succeed.
   */
  @NonNull
  public final TextInputLayout tilResetPasswordEmail;

  @NonNull
  public final TextView tvResetPasswordSend;

  @NonNull
  public final LinearLayout vgResetPassword;

  /**
   * Stores the views as given, with no lookup. bind is the path that checks that each one exists.
   */
  public ResetPasswordBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnResetPassword, @NonNull TextInputEditText etResetPasswordEmail, @NonNull ProgressBar pbResetPassword, @NonNull ScrollView scrollView, @NonNull TextInputLayout tilResetPasswordEmail, @NonNull TextView tvResetPasswordSend, @NonNull LinearLayout vgResetPassword) {
    this.rootView = rootView;
    this.btnResetPassword = btnResetPassword;
    this.etResetPasswordEmail = etResetPasswordEmail;
    this.pbResetPassword = pbResetPassword;
    this.scrollView = scrollView;
    this.tilResetPasswordEmail = tilResetPasswordEmail;
    this.tvResetPasswordSend = tvResetPasswordSend;
    this.vgResetPassword = vgResetPassword;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ResetPasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // With attachToRoot false, inflate returns the layout root itself, which bind needs for its
    // cast. parent only supplies layout params.
    View root = inflater.inflate(R.layout.activity_reset_password, parent, false);
    if (attachToParent) {
      // Throws NullPointerException if attachToParent is true and parent is null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ResetPasswordBinding bind(@NonNull View rootView) {
    // id is set before each lookup, so the exception below can report whichever one failed.
    int id;
    // Lookups run in this order and stop at the first absent view, so only one missing id is
    // reported even if several are absent.
    missingId: {
      id = R.id.btnResetPassword;
      MaterialButton btnResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (btnResetPassword == null) {
        break missingId;
      }
      id = R.id.etResetPasswordEmail;
      TextInputEditText etResetPasswordEmail = ViewBindings.findChildViewById(rootView, id);
      if (etResetPasswordEmail == null) {
        break missingId;
      }
      id = R.id.pbResetPassword;
      ProgressBar pbResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (pbResetPassword == null) {
        break missingId;
      }
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.tilResetPasswordEmail;
      TextInputLayout tilResetPasswordEmail = ViewBindings.findChildViewById(rootView, id);
      if (tilResetPasswordEmail == null) {
        break missingId;
      }
      id = R.id.tvResetPasswordSend;
      TextView tvResetPasswordSend = ViewBindings.findChildViewById(rootView, id);
      if (tvResetPasswordSend == null) {
        break missingId;
      }
      id = R.id.vgResetPassword;
      LinearLayout vgResetPassword = ViewBindings.findChildViewById(rootView, id);
      if (vgResetPassword == null) {
        break missingId;
      }
      // Reached only after all seven views were found. The cast throws ClassCastException when the
      // root is not a LinearLayout.
      return new ResetPasswordBinding((LinearLayout) rootView, btnResetPassword, etResetPasswordEmail, pbResetPassword, scrollView, tilResetPasswordEmail, tvResetPasswordSend, vgResetPassword);
    }
    // Example: if every view is present except tvResetPasswordSend, the sixth check breaks, id
    // equals R.id.tvResetPasswordSend, and its full resource name ends the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
