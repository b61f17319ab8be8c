/*
 * Binds a settings screen with a LinearLayout root. The screen has two tabs, a scroll view for
 * general options, a list for mobility options, two switches, and containers for map choice, tips
 * and terms. bind checks twenty-four child ids in a fixed sequence, each one required. The first
 * absent id ends the method with a NullPointerException naming it. When all are found, the root
 * and the twenty-four views go to the constructor, which keeps twelve of the views as final public
 * fields beside the root.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.TabTextView;
import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

import com.google.android.material.switchmaterial.SwitchMaterial;

public final class SettingsBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final UnderlineTextView analyticsLinkText;

  @NonNull
  public final ConstraintLayout mapSelectionContainer;

  @NonNull
  public final ConstraintLayout resetTipsContainer;

  @NonNull
  public final LinearLayout termsContainer;

  /**
   * A RecyclerView shows nothing until an adapter and a layout manager are attached to it
   * elsewhere.
   */
  @NonNull
  public final RecyclerView mobilityList;

  /**
   * A ScrollView can host only one direct child, so general settings must stay wrapped in a single
   * container inside it.
   */
  @NonNull
  public final ScrollView generalScroll;

  /**
   * SwitchMaterial is the Material Components switch; listeners and checked state are set on it by
   * the code that uses this binding.
   */
  @NonNull
  public final SwitchMaterial analyticsSwitch;

  @NonNull
  public final SwitchMaterial tooltipsSwitch;

  /**
   * The two TabTextView fields are found by the ids tvCatGeneral and tvCatMobility; this binding
   * does not link them to the scroll view or list.
   */
  @NonNull
  public final TabTextView generalTab;

  @NonNull
  public final TabTextView mobilityTab;

  @NonNull
  public final TextView mapTypeText;

  @NonNull
  public final TextView resetTipsText;

  /**
   * Parameters follow the lookup order in bind exactly, with the root first, twenty-five in all.
   */
  public SettingsBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView appCompatImageView,
      @NonNull UnderlineTextView analyticsLinkText,
      @NonNull ConstraintLayout mapSelectionContainer,
      @NonNull ConstraintLayout resetTipsContainer, @NonNull LinearLayout termsContainer,
      @NonNull ConstraintLayout tipsContainer, @NonNull AppCompatImageView imageView2,
      @NonNull LinearLayout settingTabsContainer, @NonNull RecyclerView mobilityList,
      @NonNull ScrollView generalScroll, @NonNull SwitchMaterial analyticsSwitch,
      @NonNull SwitchMaterial tooltipsSwitch, @NonNull TextView textView,
      @NonNull TextView textView5, @NonNull TextView textView6, @NonNull TextView textView7,
      @NonNull TabTextView generalTab, @NonNull TabTextView mobilityTab,
      @NonNull TextView mapTypeText, @NonNull TextView resetTipsText,
      @NonNull TextView termsTitleText, @NonNull View view, @NonNull View view2,
      @NonNull View view3) {
    this.rootView = rootView;
    this.analyticsLinkText = analyticsLinkText;
    this.mapSelectionContainer = mapSelectionContainer;
    this.resetTipsContainer = resetTipsContainer;
    this.termsContainer = termsContainer;
    this.mobilityList = mobilityList;
    this.generalScroll = generalScroll;
    this.analyticsSwitch = analyticsSwitch;
    this.tooltipsSwitch = tooltipsSwitch;
    this.generalTab = generalTab;
    this.mobilityTab = mobilityTab;
    this.mapTypeText = mapTypeText;
    this.resetTipsText = resetTipsText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static SettingsBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // A break from any of the twenty-four checks lands on the error path after this block, so the
    // constructor call inside it runs only when every lookup succeeded.
    missingId: {
      id = R.id.appCompatImageView;
      AppCompatImageView appCompatImageView = ViewBindings.findChildViewById(rootView, id);
      if (appCompatImageView == null) {
        break missingId;
      }

      id = R.id.btnAnalyticsLink;
      UnderlineTextView analyticsLinkText = ViewBindings.findChildViewById(rootView, id);
      if (analyticsLinkText == null) {
        break missingId;
      }

      id = R.id.clMapSelection;
      ConstraintLayout mapSelectionContainer = ViewBindings.findChildViewById(rootView, id);
      if (mapSelectionContainer == null) {
        break missingId;
      }

      id = R.id.clResetTips;
      ConstraintLayout resetTipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (resetTipsContainer == null) {
        break missingId;
      }

      // findChildViewById returns through an unchecked generic cast, so the declared type decides
      // the check. If the view with this id is not a LinearLayout, the assignment throws
      // ClassCastException instead of taking the missing-view path.
      id = R.id.clTerms;
      LinearLayout termsContainer = ViewBindings.findChildViewById(rootView, id);
      if (termsContainer == null) {
        break missingId;
      }

      id = R.id.clTips;
      ConstraintLayout tipsContainer = ViewBindings.findChildViewById(rootView, id);
      if (tipsContainer == null) {
        break missingId;
      }

      id = R.id.imageView2;
      AppCompatImageView imageView2 = ViewBindings.findChildViewById(rootView, id);
      if (imageView2 == null) {
        break missingId;
      }

      id = R.id.llSettingTabs;
      LinearLayout settingTabsContainer = ViewBindings.findChildViewById(rootView, id);
      if (settingTabsContainer == null) {
        break missingId;
      }

      id = R.id.rvMobility;
      RecyclerView mobilityList = ViewBindings.findChildViewById(rootView, id);
      if (mobilityList == null) {
        break missingId;
      }

      id = R.id.svGeneral;
      ScrollView generalScroll = ViewBindings.findChildViewById(rootView, id);
      if (generalScroll == null) {
        break missingId;
      }

      id = R.id.swAnalytics;
      SwitchMaterial analyticsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (analyticsSwitch == null) {
        break missingId;
      }

      id = R.id.swTooltips;
      SwitchMaterial tooltipsSwitch = ViewBindings.findChildViewById(rootView, id);
      if (tooltipsSwitch == null) {
        break missingId;
      }

      // The textView, textView5, textView6 and textView7 ids are each required; removing any of
      // them from the layout makes bind throw even though no field refers to them.
      id = R.id.textView;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      id = R.id.textView5;
      TextView textView5 = ViewBindings.findChildViewById(rootView, id);
      if (textView5 == null) {
        break missingId;
      }

      id = R.id.textView6;
      TextView textView6 = ViewBindings.findChildViewById(rootView, id);
      if (textView6 == null) {
        break missingId;
      }

      id = R.id.textView7;
      TextView textView7 = ViewBindings.findChildViewById(rootView, id);
      if (textView7 == null) {
        break missingId;
      }

      id = R.id.tvCatGeneral;
      TabTextView generalTab = ViewBindings.findChildViewById(rootView, id);
      if (generalTab == null) {
        break missingId;
      }

      id = R.id.tvCatMobility;
      TabTextView mobilityTab = ViewBindings.findChildViewById(rootView, id);
      if (mobilityTab == null) {
        break missingId;
      }

      id = R.id.tvMapType;
      TextView mapTypeText = ViewBindings.findChildViewById(rootView, id);
      if (mapTypeText == null) {
        break missingId;
      }

      id = R.id.tvResetTips;
      TextView resetTipsText = ViewBindings.findChildViewById(rootView, id);
      if (resetTipsText == null) {
        break missingId;
      }

      id = R.id.tvTermsTitle;
      TextView termsTitleText = ViewBindings.findChildViewById(rootView, id);
      if (termsTitleText == null) {
        break missingId;
      }

      // These three are plain View lookups, so any widget type with these ids passes.
      id = R.id.view;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.view2;
      View view2 = ViewBindings.findChildViewById(rootView, id);
      if (view2 == null) {
        break missingId;
      }

      id = R.id.view3;
      View view3 = ViewBindings.findChildViewById(rootView, id);
      if (view3 == null) {
        break missingId;
      }

      // The cast requires the inflated root to be a LinearLayout and throws ClassCastException
      // otherwise.
      return new SettingsBinding((LinearLayout) rootView, appCompatImageView, analyticsLinkText,
          mapSelectionContainer, resetTipsContainer, termsContainer, tipsContainer, imageView2,
          settingTabsContainer, mobilityList, generalScroll, analyticsSwitch, tooltipsSwitch,
          textView, textView5, textView6, textView7, generalTab, mobilityTab, mapTypeText,
          resetTipsText, termsTitleText, view, view2, view3);
    }
    // The reported name comes from the last id assigned; for example, if swTooltips is absent, the
    // message names swTooltips, and the eleven ids after it are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
