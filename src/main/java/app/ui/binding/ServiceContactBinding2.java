/*
 * Binds the service contact screen: a FrameLayout root holding contact texts, mail, phone and
 * route rows with icons, a progress bar, and three nested ServiceItemBinding sections. inflate
 * creates the layout from a LayoutInflater, optionally adds it to a parent, and hands the root to
 * bind. bind looks up each required child in a fixed order, wraps the three nested item views
 * through ServiceItemBinding.bind, and either builds the holder or throws a NullPointerException
 * naming the first missing id.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * Holds direct references to the bound views so callers avoid repeated lookups; all fields are
 * final and set once in the constructor.
 */
public final class ServiceContactBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivServiceContactMail;

  @NonNull
  public final ImageView ivServiceContactPhone;

  @NonNull
  public final ImageView ivServiceContactRoute;

  @NonNull
  public final ProgressBar pbServiceContact;

  @NonNull
  public final TextView tvServiceContactAddress1;

  @NonNull
  public final TextView tvServiceContactAddress2;

  @NonNull
  public final TextView tvServiceContactDescription;

  @NonNull
  public final TextView tvServiceContactEmail;

  @NonNull
  public final TextView tvServiceContactOpeningHours;

  @NonNull
  public final TextView tvServiceContactPhone;

  @NonNull
  public final View vServiceContactRoute;

  /**
   * Nested binding for the info point item, created by ServiceItemBinding.bind from the included
   * view rather than held as a plain view reference.
   */
  @NonNull
  public final ServiceItemBinding vgServiceContactInfoPoint;

  /**
   * Nested binding for the lost property item, created the same way as the info point binding.
   */
  @NonNull
  public final ServiceItemBinding vgServiceContactLostProperty;

  @NonNull
  public final LinearLayout vgServiceContactMail;

  @NonNull
  public final ConstraintLayout vgServiceContactPhone;

  @NonNull
  public final LinearLayout vgServiceContactRoute;

  public ServiceContactBinding2(@NonNull FrameLayout rootView,
      @NonNull ImageView ivServiceContactBanner, @NonNull ImageView ivServiceContactMail,
      @NonNull ImageView ivServiceContactPhone, @NonNull ImageView ivServiceContactRoute,
      @NonNull ProgressBar pbServiceContact, @NonNull FrameLayout serviceContactMainLayout,
      @NonNull TextView tvServiceCenter, @NonNull TextView tvServiceContactAddress1,
      @NonNull TextView tvServiceContactAddress2, @NonNull TextView tvServiceContactDescription,
      @NonNull TextView tvServiceContactEmail, @NonNull TextView tvServiceContactOpeningHours,
      @NonNull TextView tvServiceContactPhone, @NonNull View vServiceContactRoute,
      @NonNull LinearLayout vgServiceContactInfo, @NonNull ServiceItemBinding vgServiceContactInfoPoint,
      @NonNull ServiceItemBinding vgServiceContactLostProperty,
      @NonNull LinearLayout vgServiceContactMail,
      @NonNull ConstraintLayout vgServiceContactPhone,
      @NonNull LinearLayout vgServiceContactRoute,
      @NonNull LinearLayout vgServiceContactSection2,
      @NonNull ServiceItemBinding vgServiceContactTicketSale,
      @NonNull View vwServiceContactRouteVerticalDivider2,
      @NonNull View vwServiceContactRouteVerticalDivider3) {
    this.rootView = rootView;
    this.ivServiceContactMail = ivServiceContactMail;
    this.ivServiceContactPhone = ivServiceContactPhone;
    this.ivServiceContactRoute = ivServiceContactRoute;
    this.pbServiceContact = pbServiceContact;
    this.tvServiceContactAddress1 = tvServiceContactAddress1;
    this.tvServiceContactAddress2 = tvServiceContactAddress2;
    this.tvServiceContactDescription = tvServiceContactDescription;
    this.tvServiceContactEmail = tvServiceContactEmail;
    this.tvServiceContactOpeningHours = tvServiceContactOpeningHours;
    this.tvServiceContactPhone = tvServiceContactPhone;
    this.vServiceContactRoute = vServiceContactRoute;
    this.vgServiceContactInfoPoint = vgServiceContactInfoPoint;
    this.vgServiceContactLostProperty = vgServiceContactLostProperty;
    this.vgServiceContactMail = vgServiceContactMail;
    this.vgServiceContactPhone = vgServiceContactPhone;
    this.vgServiceContactRoute = vgServiceContactRoute;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    // Returns the FrameLayout root, which is also the view bind received.
    return rootView;
  }

  /**
   * Inflates without a parent and without attaching, so the returned root has no parent until the
   * caller adds it; with no parent, the root's own layout attributes are not turned into
   * LayoutParams.
   */
  @NonNull
  public static ServiceContactBinding2 inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ServiceContactBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The parent is passed so LayoutInflater can build layout params matching its type, but
    // attaching is left false here so the inflated root, not the parent, is what inflate returns.
    View root = inflater.inflate(R.layout.activity_service_contact_monolith, parent, false);
    // Attaching is done by hand afterwards; a null parent with attachToParent set to true throws a
    // NullPointerException at addView.
    if (attachToParent) {
      parent.addView(root);
    }
    // bind runs after any attach, so if a child is missing the exception comes when the root is
    // already in the parent.
    return bind(root);
  }

  @NonNull
  public static ServiceContactBinding2 bind(@NonNull View rootView) {
    // Leaving this block early keeps the id of the first missing view for the error below.
    int id;
    // Each step stores the id before its lookup, so a break leaves id naming exactly the view that
    // was not found; for example, when every view up to pb_service_contact exists but
    // tvServiceCenter does not, the message names tvServiceCenter.
    missingId: {
      // The banner is checked first, so a layout missing it fails before anything else is looked
      // up.
      id = R.id.iv_service_contact_banner;
      ImageView ivServiceContactBanner = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceContactBanner == null) {
        break missingId;
      }

      id = R.id.iv_service_contact_mail;
      ImageView ivServiceContactMail = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceContactMail == null) {
        break missingId;
      }

      id = R.id.iv_service_contact_phone;
      ImageView ivServiceContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceContactPhone == null) {
        break missingId;
      }

      id = R.id.iv_service_contact_route;
      ImageView ivServiceContactRoute = ViewBindings.findChildViewById(rootView, id);
      if (ivServiceContactRoute == null) {
        break missingId;
      }

      id = R.id.pb_service_contact;
      ProgressBar pbServiceContact = ViewBindings.findChildViewById(rootView, id);
      if (pbServiceContact == null) {
        break missingId;
      }

      // The main layout is the root itself, so no lookup is done and it cannot be missing; the
      // cast throws ClassCastException if the root is not a FrameLayout.
      FrameLayout serviceContactMainLayout = (FrameLayout) rootView;

      id = R.id.tvServiceCenter;
      TextView tvServiceCenter = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceCenter == null) {
        break missingId;
      }

      id = R.id.tv_service_contact_address1;
      TextView tvServiceContactAddress1 = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceContactAddress1 == null) {
        break missingId;
      }

      id = R.id.tv_service_contact_address2;
      TextView tvServiceContactAddress2 = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceContactAddress2 == null) {
        break missingId;
      }

      id = R.id.tv_service_contact_description;
      TextView tvServiceContactDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceContactDescription == null) {
        break missingId;
      }

      id = R.id.tv_service_contact_email;
      TextView tvServiceContactEmail = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceContactEmail == null) {
        break missingId;
      }

      id = R.id.tv_service_contact_opening_hours;
      TextView tvServiceContactOpeningHours = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceContactOpeningHours == null) {
        break missingId;
      }

      id = R.id.tv_service_contact_phone;
      TextView tvServiceContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (tvServiceContactPhone == null) {
        break missingId;
      }

      id = R.id.v_service_contact_route;
      View vServiceContactRoute = ViewBindings.findChildViewById(rootView, id);
      if (vServiceContactRoute == null) {
        break missingId;
      }

      id = R.id.vg_service_contact_info;
      LinearLayout vgServiceContactInfo = ViewBindings.findChildViewById(rootView, id);
      if (vgServiceContactInfo == null) {
        break missingId;
      }

      id = R.id.vg_service_contact_info_point;
      // Found as a plain View and then wrapped by ServiceItemBinding.bind, which binds the item's
      // own children.
      View vgServiceContactInfoPoint = ViewBindings.findChildViewById(rootView, id);
      if (vgServiceContactInfoPoint == null) {
        break missingId;
      }
      // Wrapping happens before the later lookups; if one of those fails, this nested binding is
      // dropped along with everything else found so far.
      ServiceItemBinding binding_vgServiceContactInfoPoint = ServiceItemBinding.bind(vgServiceContactInfoPoint);

      id = R.id.vg_service_contact_lost_property;
      View vgServiceContactLostProperty = ViewBindings.findChildViewById(rootView, id);
      if (vgServiceContactLostProperty == null) {
        break missingId;
      }
      // Same pattern for the lost property item: null check first, then the nested bind.
      ServiceItemBinding binding_vgServiceContactLostProperty = ServiceItemBinding.bind(vgServiceContactLostProperty);

      id = R.id.vg_service_contact_mail;
      LinearLayout vgServiceContactMail = ViewBindings.findChildViewById(rootView, id);
      if (vgServiceContactMail == null) {
        break missingId;
      }

      id = R.id.vg_service_contact_phone;
      ConstraintLayout vgServiceContactPhone = ViewBindings.findChildViewById(rootView, id);
      if (vgServiceContactPhone == null) {
        break missingId;
      }

      id = R.id.vg_service_contact_route;
      LinearLayout vgServiceContactRoute = ViewBindings.findChildViewById(rootView, id);
      if (vgServiceContactRoute == null) {
        break missingId;
      }

      id = R.id.vg_service_contact_section2;
      LinearLayout vgServiceContactSection2 = ViewBindings.findChildViewById(rootView, id);
      if (vgServiceContactSection2 == null) {
        break missingId;
      }

      id = R.id.vg_service_contact_ticket_sale;
      View vgServiceContactTicketSale = ViewBindings.findChildViewById(rootView, id);
      if (vgServiceContactTicketSale == null) {
        break missingId;
      }
      // Third nested item, for ticket sale, bound the same way as the two before it.
      ServiceItemBinding binding_vgServiceContactTicketSale = ServiceItemBinding.bind(vgServiceContactTicketSale);

      id = R.id.vw_service_contact_route_vertical_divider2;
      View vwServiceContactRouteVerticalDivider2 = ViewBindings.findChildViewById(rootView, id);
      if (vwServiceContactRouteVerticalDivider2 == null) {
        break missingId;
      }

      // Last lookup; only when it succeeds does control reach the constructor call.
      id = R.id.vw_service_contact_route_vertical_divider3;
      View vwServiceContactRouteVerticalDivider3 = ViewBindings.findChildViewById(rootView, id);
      if (vwServiceContactRouteVerticalDivider3 == null) {
        break missingId;
      }

      // Arguments follow the constructor's parameter order, which matches the lookup order above,
      // with the root first.
      return new ServiceContactBinding2((FrameLayout) rootView, ivServiceContactBanner,
          ivServiceContactMail, ivServiceContactPhone, ivServiceContactRoute, pbServiceContact,
          serviceContactMainLayout, tvServiceCenter, tvServiceContactAddress1,
          tvServiceContactAddress2, tvServiceContactDescription, tvServiceContactEmail,
          tvServiceContactOpeningHours, tvServiceContactPhone, vServiceContactRoute,
          vgServiceContactInfo, binding_vgServiceContactInfoPoint,
          binding_vgServiceContactLostProperty, vgServiceContactMail, vgServiceContactPhone,
          vgServiceContactRoute, vgServiceContactSection2, binding_vgServiceContactTicketSale,
          vwServiceContactRouteVerticalDivider2, vwServiceContactRouteVerticalDivider3);
    }
    // Only reached through a break, with id holding the failing view; getResourceName turns it
    // into its full name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
