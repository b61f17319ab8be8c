/*
 * Gives typed access to the change-password screen's views. inflate creates the layout and hands
 * its root to bind. bind looks up five child views by ID and builds the binding only when all of
 * them are found; the first missing one stops the lookup with a NullPointerException naming its
 * resource. The fields are final and set once in the constructor, so a binding always refers to
 * the view tree it was built from.
 */
package ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;
import at.upstream.linzmobil.R;

/**
 * View binding for R.layout.activity_change_password (ChangePasswordActivity); vgDynamicPart holds the server form.
 */
public final class ChangePasswordBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flPasswordSettingsSave;

  @NonNull
  public final LinearLayout llPasswordSettings;

  @NonNull
  public final ProgressBar pbPasswordSettingsSave;

  @NonNull
  public final TextView tvPasswordSettingsSave;

  @NonNull
  public final LinearLayout vgDynamicPart;

  /**
   * Stores the views as passed without checking them; only bind guarantees that none are null.
   */
  public ChangePasswordBinding(@NonNull LinearLayout rootView, @NonNull FrameLayout flPasswordSettingsSave, @NonNull LinearLayout llPasswordSettings, @NonNull ProgressBar pbPasswordSettingsSave, @NonNull TextView tvPasswordSettingsSave, @NonNull LinearLayout vgDynamicPart) {
    this.rootView = rootView;
    this.flPasswordSettingsSave = flPasswordSettingsSave;
    this.llPasswordSettings = llPasswordSettings;
    this.pbPasswordSettingsSave = pbPasswordSettingsSave;
    this.tvPasswordSettingsSave = tvPasswordSettingsSave;
    this.vgDynamicPart = vgDynamicPart;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates without a parent, so the root gets no layout params from a container and is not
    // attached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ChangePasswordBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent only supplies layout params here and the root is added explicitly below, so a
    // null parent with attachToParent true throws in addView.
    View root = inflater.inflate(R.layout.activity_change_password, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ChangePasswordBinding bind(@NonNull View rootView) {
    // Holds the ID being looked up, so after a break it names the view that was missing.
    int id;
    missingId: {
      id = R.id.flPasswordSettingsSave;
      FrameLayout flPasswordSettingsSave = ViewBindings.findChildViewById(rootView, id);
      if (flPasswordSettingsSave == null) {
        break missingId;
      }
      id = R.id.llPasswordSettings;
      LinearLayout llPasswordSettings = ViewBindings.findChildViewById(rootView, id);
      if (llPasswordSettings == null) {
        break missingId;
      }
      id = R.id.pbPasswordSettingsSave;
      ProgressBar pbPasswordSettingsSave = ViewBindings.findChildViewById(rootView, id);
      if (pbPasswordSettingsSave == null) {
        break missingId;
      }
      id = R.id.tvPasswordSettingsSave;
      TextView tvPasswordSettingsSave = ViewBindings.findChildViewById(rootView, id);
      if (tvPasswordSettingsSave == null) {
        break missingId;
      }
      id = R.id.vgDynamicPart;
      LinearLayout vgDynamicPart = ViewBindings.findChildViewById(rootView, id);
      if (vgDynamicPart == null) {
        break missingId;
      }
      // Every required view was found; the root must be a LinearLayout or this cast throws
      // ClassCastException.
      return new ChangePasswordBinding((LinearLayout) rootView, flPasswordSettingsSave, llPasswordSettings, pbPasswordSettingsSave, tvPasswordSettingsSave, vgDynamicPart);
    }
    // Turns the missing ID into its full resource name for the exception message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
