/*
 * Holds typed references to the views of one inflated layout whose root is a FrameLayout. The
 * static bind method looks up each required child view by resource id in a fixed order and passes
 * the found views to the constructor, which assigns them to public final fields. If a lookup
 * returns null, bind stops there and throws a NullPointerException naming that resource. A binding
 * returned by bind therefore has every field filled from a successful lookup, and getRoot hands
 * back the same root view that bind received.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

import com.google.android.material.button.MaterialButton;
import com.google.android.material.switchmaterial.SwitchMaterial;

/**
 * Implements ViewBinding so that generic code can reach the root through getRoot. Instances come
 * either from bind or from the public constructor, which does no checking of its own.
 */
public final class ConsentSettingsBinding implements ViewBinding {
  /**
   * This is the same View object that was passed to bind, cast to FrameLayout; getRoot returns it
   * unchanged.
   */
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final MaterialButton btnAcceptAll;

  @NonNull
  public final UnderlineTextView btnAnalyticsLink;

  @NonNull
  public final UnderlineTextView btnPrivacyLink;

  @NonNull
  public final MaterialButton btnSave;

  @NonNull
  public final ConstraintLayout clSettings;

  @NonNull
  public final ConstraintLayout clTerms;

  @NonNull
  public final View divider1;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final SwitchMaterial swAnalytics;

  @NonNull
  public final TextView tvDescription;

  @NonNull
  public final UnderlineTextView tvEditSettings;

  @NonNull
  public final TextView tvPolicyDisclaimer;

  @NonNull
  public final TextView tvTitle;

  /**
   * Arguments are positional and several share a type: two MaterialButtons, two ConstraintLayouts,
   * three UnderlineTextViews and several TextViews. The call in bind must list them in exactly
   * this order, because a swap still compiles and puts views into the wrong fields.
   */
  public ConsentSettingsBinding(@NonNull FrameLayout rootView,
      @NonNull MaterialButton btnAcceptAll, @NonNull UnderlineTextView btnAnalyticsLink,
      @NonNull UnderlineTextView btnPrivacyLink, @NonNull MaterialButton btnSave,
      @NonNull ConstraintLayout clSettings, @NonNull ConstraintLayout clTerms,
      @NonNull View divider1, @NonNull ImageView ivBack, @NonNull ImageView ivImage,
      @NonNull LinearLayout llInfo, @NonNull ScrollView scrollView2,
      @NonNull SwitchMaterial swAnalytics, @NonNull SwitchMaterial swPrivacy,
      @NonNull TextView tvDescription, @NonNull UnderlineTextView tvEditSettings,
      @NonNull TextView tvPolicyDisclaimer, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.btnAcceptAll = btnAcceptAll;
    this.btnAnalyticsLink = btnAnalyticsLink;
    this.btnPrivacyLink = btnPrivacyLink;
    this.btnSave = btnSave;
    this.clSettings = clSettings;
    this.clTerms = clTerms;
    this.divider1 = divider1;
    this.ivBack = ivBack;
    this.swAnalytics = swAnalytics;
    this.tvDescription = tvDescription;
    this.tvEditSettings = tvEditSettings;
    this.tvPolicyDisclaimer = tvPolicyDisclaimer;
    this.tvTitle = tvTitle;
  }

  /**
   * Returns the stored root without any lookup, so it is valid at any time after construction.
   */
  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the inflated layout root itself, because it is both searched and cast. If
   * several views are missing, only the first in this order is reported; for example, with btnSave
   * and tvTitle both absent, the message names btnSave.
   */
  @NonNull
  public static ConsentSettingsBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      // id is set before each lookup so that, on a break, it still holds the id that failed.
      // findChildViewById searches the root's descendants, not the root itself, and returns null
      // when nothing has the id.
      id = R.id.btnAcceptAll;
      MaterialButton btnAcceptAll = ViewBindings.findChildViewById(rootView, id);
      if (btnAcceptAll == null) {
        break missingId;
      }

      id = R.id.btnAnalyticsLink;
      UnderlineTextView btnAnalyticsLink = ViewBindings.findChildViewById(rootView, id);
      if (btnAnalyticsLink == null) {
        break missingId;
      }

      id = R.id.btnPrivacyLink;
      UnderlineTextView btnPrivacyLink = ViewBindings.findChildViewById(rootView, id);
      if (btnPrivacyLink == null) {
        break missingId;
      }

      id = R.id.btnSave;
      MaterialButton btnSave = ViewBindings.findChildViewById(rootView, id);
      if (btnSave == null) {
        break missingId;
      }

      id = R.id.clSettings;
      ConstraintLayout clSettings = ViewBindings.findChildViewById(rootView, id);
      if (clSettings == null) {
        break missingId;
      }

      id = R.id.clTerms;
      ConstraintLayout clTerms = ViewBindings.findChildViewById(rootView, id);
      if (clTerms == null) {
        break missingId;
      }

      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      // Views that are passed only to the constructor are still required here; if one is absent
      // from the layout, bind throws with its name.
      id = R.id.ivImage;
      ImageView ivImage = ViewBindings.findChildViewById(rootView, id);
      if (ivImage == null) {
        break missingId;
      }

      id = R.id.llInfo;
      LinearLayout llInfo = ViewBindings.findChildViewById(rootView, id);
      if (llInfo == null) {
        break missingId;
      }

      id = R.id.scrollView2;
      ScrollView scrollView2 = ViewBindings.findChildViewById(rootView, id);
      if (scrollView2 == null) {
        break missingId;
      }

      id = R.id.swAnalytics;
      SwitchMaterial swAnalytics = ViewBindings.findChildViewById(rootView, id);
      if (swAnalytics == null) {
        break missingId;
      }

      id = R.id.swPrivacy;
      SwitchMaterial swPrivacy = ViewBindings.findChildViewById(rootView, id);
      if (swPrivacy == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView tvDescription = ViewBindings.findChildViewById(rootView, id);
      if (tvDescription == null) {
        break missingId;
      }

      id = R.id.tvEditSettings;
      UnderlineTextView tvEditSettings = ViewBindings.findChildViewById(rootView, id);
      if (tvEditSettings == null) {
        break missingId;
      }

      id = R.id.tvPolicyDisclaimer;
      TextView tvPolicyDisclaimer = ViewBindings.findChildViewById(rootView, id);
      if (tvPolicyDisclaimer == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The cast runs only after every lookup has succeeded, so a root that is not a FrameLayout
      // fails here with a ClassCastException rather than the missing-view exception.
      return new ConsentSettingsBinding((FrameLayout) rootView, btnAcceptAll, btnAnalyticsLink,
          btnPrivacyLink, btnSave, clSettings, clTerms, divider1, ivBack, ivImage, llInfo,
          scrollView2, swAnalytics, swPrivacy, tvDescription, tvEditSettings, tvPolicyDisclaimer,
          tvTitle);
    }
    // Reached only through a break. getResourceName turns the id into the package:type/entry form,
    // for example a name ending in id/btnSave, and throws Resources.NotFoundException if the id is
    // unknown to these resources.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null means a caller never receives a partly filled binding.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
