/*
 * Binds the registration screen layout. inflate builds the view from R.layout.activity_register
 * and hands it to bind. bind looks up six required children in a fixed order and either returns a
 * binding holding them all or throws, naming the first id it could not find. The public
 * constructor takes views that were already found and skips those checks.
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

/**
 * View binding for R.layout.activity_register (RegisterActivity); vgDynamicPart holds the server form.
 */
public final class RegisterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnRegisterUser;

  @NonNull
  public final ProgressBar pbRegister;

  @NonNull
  public final ScrollView scrollView;

  @NonNull
  public final TextView tvRegisterUser;

  @NonNull
  public final LinearLayout vgDynamicPart;

  @NonNull
  public final LinearLayout vgRegisterForm;

  public RegisterBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnRegisterUser, @NonNull ProgressBar pbRegister, @NonNull ScrollView scrollView, @NonNull TextView tvRegisterUser, @NonNull LinearLayout vgDynamicPart, @NonNull LinearLayout vgRegisterForm) {
    this.rootView = rootView;
    this.btnRegisterUser = btnRegisterUser;
    this.pbRegister = pbRegister;
    this.scrollView = scrollView;
    this.tvRegisterUser = tvRegisterUser;
    this.vgDynamicPart = vgDynamicPart;
    this.vgRegisterForm = vgRegisterForm;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot stays false, so inflate returns the layout root itself, which bind then casts.
    // Attaching is done separately below.
    View root = inflater.inflate(R.layout.activity_register, parent, false);
    if (attachToParent) {
      // parent must be non-null whenever attachToParent is true.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RegisterBinding bind(@NonNull View rootView) {
    // id always holds the id being looked up, so after a break it names the view that was absent.
    int id;
    missingId: {
      id = R.id.btnRegisterUser;
      MaterialButton btnRegisterUser = ViewBindings.findChildViewById(rootView, id);
      if (btnRegisterUser == null) {
        // Breaking out of the labeled block skips the return and falls through to the exception
        // with id still set.
        break missingId;
      }
      id = R.id.pbRegister;
      ProgressBar pbRegister = ViewBindings.findChildViewById(rootView, id);
      if (pbRegister == null) {
        break missingId;
      }
      id = R.id.scrollView;
      ScrollView scrollView = ViewBindings.findChildViewById(rootView, id);
      if (scrollView == null) {
        break missingId;
      }
      id = R.id.tvRegisterUser;
      TextView tvRegisterUser = ViewBindings.findChildViewById(rootView, id);
      if (tvRegisterUser == null) {
        break missingId;
      }
      id = R.id.vgDynamicPart;
      LinearLayout vgDynamicPart = ViewBindings.findChildViewById(rootView, id);
      if (vgDynamicPart == null) {
        break missingId;
      }
      id = R.id.vgRegisterForm;
      LinearLayout vgRegisterForm = ViewBindings.findChildViewById(rootView, id);
      if (vgRegisterForm == null) {
        break missingId;
      }
      // Reached only when all six lookups found a view. Throws ClassCastException if the root is
      // not a LinearLayout.
      return new RegisterBinding((LinearLayout) rootView, btnRegisterUser, pbRegister, scrollView, tvRegisterUser, vgDynamicPart, vgRegisterForm);
    }
    // For example, a layout lacking pbRegister stops at the second check and reports the full
    // resource name of R.id.pbRegister.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
