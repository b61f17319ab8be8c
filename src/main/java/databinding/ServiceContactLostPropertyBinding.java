/*
 * Binds the lost-property contact screen: call and route buttons, a progress bar, text views for
 * address, description, opening times, phone, title and link, and an inner LinearLayout container.
 * Unlike the other bindings, which do their lookups in the constructor, bind() here finds all ten
 * views first and then hands them to a constructor that only stores them. If any lookup returns
 * null, bind() stops at that view and throws an exception naming its resource. As a result, no
 * view field of a built binding is null.
 */
package databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import com.google.android.material.button.MaterialButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * Binding for activity_service_contact_lost_property.
 */
public final class ServiceContactLostPropertyBinding implements ViewBinding {
  @NonNull
  private final LinearLayout rootView;

  @NonNull
  public final MaterialButton btnServiceLostPropertyCall;

  @NonNull
  public final MaterialButton btnServiceLostPropertyRoute;

  @NonNull
  public final ProgressBar pbServiceLostProperty;

  @NonNull
  public final TextView tvServiceLostPropertyAddress;

  @NonNull
  public final TextView tvServiceLostPropertyDescription;

  @NonNull
  public final TextView tvServiceLostPropertyOpeningTimes;

  @NonNull
  public final TextView tvServiceLostPropertyPhone;

  @NonNull
  public final TextView tvServiceLostPropertyTitle;

  @NonNull
  public final TextView tvServiceLostPropertyUrl;

  /**
   * Found by id among the descendants like the other views, and kept as a field separate from
   * rootView.
   */
  @NonNull
  public final LinearLayout vgServiceLostPropertyRoot;

  /**
   * Does no lookups; bind() has already checked every argument for null before calling it.
   */
  private ServiceContactLostPropertyBinding(@NonNull LinearLayout rootView, @NonNull MaterialButton btnServiceLostPropertyCall, @NonNull MaterialButton btnServiceLostPropertyRoute, @NonNull ProgressBar pbServiceLostProperty, @NonNull TextView tvServiceLostPropertyAddress, @NonNull TextView tvServiceLostPropertyDescription, @NonNull TextView tvServiceLostPropertyOpeningTimes, @NonNull TextView tvServiceLostPropertyPhone, @NonNull TextView tvServiceLostPropertyTitle, @NonNull TextView tvServiceLostPropertyUrl, @NonNull LinearLayout vgServiceLostPropertyRoot) {
    this.rootView = rootView;
    this.btnServiceLostPropertyCall = btnServiceLostPropertyCall;
    this.btnServiceLostPropertyRoute = btnServiceLostPropertyRoute;
    this.pbServiceLostProperty = pbServiceLostProperty;
    this.tvServiceLostPropertyAddress = tvServiceLostPropertyAddress;
    this.tvServiceLostPropertyDescription = tvServiceLostPropertyDescription;
    this.tvServiceLostPropertyOpeningTimes = tvServiceLostPropertyOpeningTimes;
    this.tvServiceLostPropertyPhone = tvServiceLostPropertyPhone;
    this.tvServiceLostPropertyTitle = tvServiceLostPropertyTitle;
    this.tvServiceLostPropertyUrl = tvServiceLostPropertyUrl;
    this.vgServiceLostPropertyRoot = vgServiceLostPropertyRoot;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceContactLostPropertyBinding inflate(@NonNull LayoutInflater inflater) {
    // With no parent, the root tag's layout_ attributes are ignored, and the caller must place the
    // returned root.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceContactLostPropertyBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Inflates with attach false so the returned view is the layout's own root and not the parent;
    // attaching is done explicitly below.
    View root = inflater.inflate(R.layout.activity_service_contact_lost_property, parent, false);
    if (attachToParent) {
      // Precondition: parent must be non-null whenever attachToParent is true, or this throws
      // NullPointerException.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static ServiceContactLostPropertyBinding bind(@NonNull View rootView) {
    // id is reassigned before each lookup, so after a break it holds the id of the view that was
    // not found. The starting 0 is never read, because the first statement in the block overwrites
    // it.
    int id = 0;
    // Labeled block: each failed lookup breaks out to the throw below and skips the constructor.
    // The block's only normal exit is the return.
    missingId: {
      id = R.id.btnServiceLostPropertyCall;
      MaterialButton btnServiceLostPropertyCall = ViewBindings.findChildViewById(rootView, id);
      if (btnServiceLostPropertyCall == null) {
        break missingId;
      }
      id = R.id.btnServiceLostPropertyRoute;
      MaterialButton btnServiceLostPropertyRoute = ViewBindings.findChildViewById(rootView, id);
      if (btnServiceLostPropertyRoute == null) {
        break missingId;
      }
      id = R.id.pbServiceLostProperty;
      ProgressBar pbServiceLostProperty = ViewBindings.findChildViewById(rootView, id);
      if (pbServiceLostProperty == null) {
        break missingId;
      }
      id = R.id.tvServiceLostPropertyAddress;
      TextView tvServiceLostPropertyAddress = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceLostPropertyAddress == null) {
        break missingId;
      }
      id = R.id.tvServiceLostPropertyDescription;
      TextView tvServiceLostPropertyDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceLostPropertyDescription == null) {
        break missingId;
      }
      id = R.id.tvServiceLostPropertyOpeningTimes;
      TextView tvServiceLostPropertyOpeningTimes = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceLostPropertyOpeningTimes == null) {
        break missingId;
      }
      id = R.id.tvServiceLostPropertyPhone;
      TextView tvServiceLostPropertyPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceLostPropertyPhone == null) {
        break missingId;
      }
      id = R.id.tvServiceLostPropertyTitle;
      TextView tvServiceLostPropertyTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceLostPropertyTitle == null) {
        break missingId;
      }
      id = R.id.tvServiceLostPropertyUrl;
      TextView tvServiceLostPropertyUrl = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceLostPropertyUrl == null) {
        break missingId;
      }
      id = R.id.vgServiceLostPropertyRoot;
      LinearLayout vgServiceLostPropertyRoot = ViewBindings.findChildViewById(rootView, id);
      if (vgServiceLostPropertyRoot == null) {
        break missingId;
      }
      // Reached only when all ten lookups returned a view.
      return new ServiceContactLostPropertyBinding((LinearLayout) rootView, btnServiceLostPropertyCall, btnServiceLostPropertyRoute, pbServiceLostProperty, tvServiceLostPropertyAddress, tvServiceLostPropertyDescription, tvServiceLostPropertyOpeningTimes, tvServiceLostPropertyPhone, tvServiceLostPropertyTitle, tvServiceLostPropertyUrl, vgServiceLostPropertyRoot);
    }
    // getResourceName turns the failing id into a name of the form package:type/entry. It throws
    // Resources.NotFoundException if the id is unknown to the resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Fails at bind time, naming the view, instead of leaving a null field to fail later wherever
    // it is first used.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
