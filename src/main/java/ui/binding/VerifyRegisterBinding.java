package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.upstream.linzmobil.R;

/**
 * View binding for R.layout.activity_verify_register (VerifyRegisterActivity): close and register-again links.
 */
public final class VerifyRegisterBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @Nullable
  public final TextView titleView;

  @Nullable
  public final TextView subtitleView;

  public VerifyRegisterBinding(@NonNull LinearLayout rootView, @Nullable TextView titleView, @Nullable TextView subtitleView) {
    this.rootView = rootView;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static VerifyRegisterBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static VerifyRegisterBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_verify_register, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static VerifyRegisterBinding bind(@NonNull View rootView) {
    TextView titleView = ViewBindings.findChildViewById(rootView, R.id.titleView);
    TextView subtitleView = ViewBindings.findChildViewById(rootView, R.id.subtitleView);
    return new VerifyRegisterBinding((LinearLayout) rootView, titleView, subtitleView);
  }
}
