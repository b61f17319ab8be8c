/*
 * Collects the views of a layout rooted in a LinearLayout into one object: text inputs with their
 * input layouts, two recycler lists, dividers, image buttons and progress indicators. bind looks
 * up each child id in a fixed order, stopping at the first null with a NullPointerException that
 * names the resource. One constructor argument is the root itself rather than a looked-up child,
 * so it is never null-checked. The root is cast to LinearLayout before all remaining children have
 * been looked up. After all lookups succeed, the constructor assigns the views to public final
 * fields, and getRoot returns the root unchanged.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.feature.route.input.HintLessTextInputLayout;
import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyRecyclerView;
import com.google.android.material.textfield.TextInputEditText;

public final class RouteSearchBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ProgressBar animatedProgressBar;

  @NonNull
  public final View dividerEarlier;

  @NonNull
  public final View dividerLater;

  @NonNull
  public final View dividerNow;

  /**
   * This field is filled from the view with id etLocationFrom, not from an id matching the field
   * name, so renaming either side means changing the lookup in bind to match.
   */
  @NonNull
  public final TextInputEditText locationFromInput;

  /**
   * This field is filled from the view with id etLocationTo; the same pairing rule as for
   * locationFromInput applies.
   */
  @NonNull
  public final TextInputEditText locationToInput;

  @NonNull
  public final FrameLayout flEarlier;

  @NonNull
  public final FrameLayout flLater;

  @NonNull
  public final FrameLayout flProgressBar;

  @NonNull
  public final ImageView ivBack;

  @NonNull
  public final ImageView ivChangeTime;

  @NonNull
  public final ImageView ivFromCurrLocation;

  @NonNull
  public final ImageView ivSwitchLocations;

  @NonNull
  public final LinearLayout llChangeTime;

  @NonNull
  public final LinearLayout llTimeData;

  @NonNull
  public final ProgressBar pbEarlier;

  @NonNull
  public final ProgressBar pbLater;

  @NonNull
  public final EpoxyRecyclerView rvResultsFrom;

  @NonNull
  public final EpoxyRecyclerView rvResultsTo;

  /**
   * Declared as a plain View, unlike animatedProgressBar, so only View methods are available
   * without a cast.
   */
  @NonNull
  public final View staticProgressBar;

  @NonNull
  public final HintLessTextInputLayout tilLocationFrom;

  @NonNull
  public final HintLessTextInputLayout tilLocationTo;

  @NonNull
  public final UnderlineTextView tvEarlier;

  @NonNull
  public final UnderlineTextView tvLater;

  @NonNull
  public final UnderlineTextView tvNow;

  @NonNull
  public final TextView tvSelectedTime;

  @NonNull
  public final View vShowResults;

  /**
   * Parameters are positional, and many share a type: View dividers, three FrameLayouts, four
   * ImageViews, two ProgressBars besides animatedProgressBar, two EpoxyRecyclerViews, two text
   * inputs and two input layouts. The call in bind must follow exactly this order, or views land
   * in the wrong fields without a compile error.
   */
  public RouteSearchBinding(@NonNull LinearLayout rootView,
      @NonNull ProgressBar animatedProgressBar, @NonNull View divider1, @NonNull View divider2,
      @NonNull View divider3, @NonNull View dividerEarlier, @NonNull View dividerLater,
      @NonNull View dividerNow, @NonNull TextInputEditText locationFromInput,
      @NonNull TextInputEditText locationToInput, @NonNull FrameLayout flEarlier,
      @NonNull FrameLayout flLater, @NonNull FrameLayout flProgressBar, @NonNull ImageView ivBack,
      @NonNull ImageView ivChangeTime, @NonNull ImageView ivFromCurrLocation,
      @NonNull ImageView ivSwitchLocations, @NonNull LinearLayout llChangeTime,
      @NonNull ConstraintLayout llLocations, @NonNull LinearLayout llLocations2,
      @NonNull LinearLayout llTimeData, @NonNull ProgressBar pbEarlier,
      @NonNull ProgressBar pbLater, @NonNull EpoxyRecyclerView rvResultsFrom,
      @NonNull EpoxyRecyclerView rvResultsTo, @NonNull View staticProgressBar,
      @NonNull HintLessTextInputLayout tilLocationFrom,
      @NonNull HintLessTextInputLayout tilLocationTo, @NonNull UnderlineTextView tvEarlier,
      @NonNull UnderlineTextView tvLater, @NonNull UnderlineTextView tvNow,
      @NonNull TextView tvSelectedTime, @NonNull View vShowResults) {
    this.rootView = rootView;
    this.animatedProgressBar = animatedProgressBar;
    this.dividerEarlier = dividerEarlier;
    this.dividerLater = dividerLater;
    this.dividerNow = dividerNow;
    this.locationFromInput = locationFromInput;
    this.locationToInput = locationToInput;
    this.flEarlier = flEarlier;
    this.flLater = flLater;
    this.flProgressBar = flProgressBar;
    this.ivBack = ivBack;
    this.ivChangeTime = ivChangeTime;
    this.ivFromCurrLocation = ivFromCurrLocation;
    this.ivSwitchLocations = ivSwitchLocations;
    this.llChangeTime = llChangeTime;
    this.llTimeData = llTimeData;
    this.pbEarlier = pbEarlier;
    this.pbLater = pbLater;
    this.rvResultsFrom = rvResultsFrom;
    this.rvResultsTo = rvResultsTo;
    this.staticProgressBar = staticProgressBar;
    this.tilLocationFrom = tilLocationFrom;
    this.tilLocationTo = tilLocationTo;
    this.tvEarlier = tvEarlier;
    this.tvLater = tvLater;
    this.tvNow = tvNow;
    this.tvSelectedTime = tvSelectedTime;
    this.vShowResults = vShowResults;
  }

  /**
   * Returns the LinearLayout root, which is the same object that bind passes as llLocations2.
   */
  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be the inflated LinearLayout itself, not a parent, because it is both searched
   * by id and cast.
   */
  @NonNull
  public static RouteSearchBinding bind(@NonNull View rootView) {
    // Leaves the block with the id of the first view that is missing.
    int id;
    missingId: {
      id = R.id.animatedProgressBar;
      ProgressBar animatedProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (animatedProgressBar == null) {
        break missingId;
      }

      // divider1 through divider3 are required even though they are only passed to the
      // constructor; if any one is absent, bind throws with its name.
      id = R.id.divider1;
      View divider1 = ViewBindings.findChildViewById(rootView, id);
      if (divider1 == null) {
        break missingId;
      }

      id = R.id.divider2;
      View divider2 = ViewBindings.findChildViewById(rootView, id);
      if (divider2 == null) {
        break missingId;
      }

      id = R.id.divider3;
      View divider3 = ViewBindings.findChildViewById(rootView, id);
      if (divider3 == null) {
        break missingId;
      }

      id = R.id.dividerEarlier;
      View dividerEarlier = ViewBindings.findChildViewById(rootView, id);
      if (dividerEarlier == null) {
        break missingId;
      }

      id = R.id.dividerLater;
      View dividerLater = ViewBindings.findChildViewById(rootView, id);
      if (dividerLater == null) {
        break missingId;
      }

      id = R.id.dividerNow;
      View dividerNow = ViewBindings.findChildViewById(rootView, id);
      if (dividerNow == null) {
        break missingId;
      }

      // The id looked up here is etLocationFrom, while the local variable takes the field's name
      // so that the constructor call lines up with the field.
      id = R.id.etLocationFrom;
      TextInputEditText locationFromInput = ViewBindings.findChildViewById(rootView, id);
      if (locationFromInput == null) {
        break missingId;
      }

      id = R.id.etLocationTo;
      TextInputEditText locationToInput = ViewBindings.findChildViewById(rootView, id);
      if (locationToInput == null) {
        break missingId;
      }

      id = R.id.flEarlier;
      FrameLayout flEarlier = ViewBindings.findChildViewById(rootView, id);
      if (flEarlier == null) {
        break missingId;
      }

      id = R.id.flLater;
      FrameLayout flLater = ViewBindings.findChildViewById(rootView, id);
      if (flLater == null) {
        break missingId;
      }

      id = R.id.flProgressBar;
      FrameLayout flProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (flProgressBar == null) {
        break missingId;
      }

      id = R.id.ivBack;
      ImageView ivBack = ViewBindings.findChildViewById(rootView, id);
      if (ivBack == null) {
        break missingId;
      }

      id = R.id.ivChangeTime;
      ImageView ivChangeTime = ViewBindings.findChildViewById(rootView, id);
      if (ivChangeTime == null) {
        break missingId;
      }

      id = R.id.ivFromCurrLocation;
      ImageView ivFromCurrLocation = ViewBindings.findChildViewById(rootView, id);
      if (ivFromCurrLocation == null) {
        break missingId;
      }

      id = R.id.ivSwitchLocations;
      ImageView ivSwitchLocations = ViewBindings.findChildViewById(rootView, id);
      if (ivSwitchLocations == null) {
        break missingId;
      }

      id = R.id.llChangeTime;
      LinearLayout llChangeTime = ViewBindings.findChildViewById(rootView, id);
      if (llChangeTime == null) {
        break missingId;
      }

      // The result is assigned to a ConstraintLayout, so the layout's view with this id must be of
      // that type, or the assignment throws a ClassCastException at run time despite the ll
      // prefix.
      id = R.id.llLocations;
      ConstraintLayout llLocations = ViewBindings.findChildViewById(rootView, id);
      if (llLocations == null) {
        break missingId;
      }

      // The root itself is used as llLocations2, so this step has no lookup, no null check and no
      // change to id. If rootView is not a LinearLayout, this cast throws a ClassCastException
      // before the remaining lookups run, even when later views are missing.
      LinearLayout llLocations2 = (LinearLayout) rootView;

      id = R.id.llTimeData;
      LinearLayout llTimeData = ViewBindings.findChildViewById(rootView, id);
      if (llTimeData == null) {
        break missingId;
      }

      id = R.id.pbEarlier;
      ProgressBar pbEarlier = ViewBindings.findChildViewById(rootView, id);
      if (pbEarlier == null) {
        break missingId;
      }

      id = R.id.pbLater;
      ProgressBar pbLater = ViewBindings.findChildViewById(rootView, id);
      if (pbLater == null) {
        break missingId;
      }

      id = R.id.rvResultsFrom;
      EpoxyRecyclerView rvResultsFrom = ViewBindings.findChildViewById(rootView, id);
      if (rvResultsFrom == null) {
        break missingId;
      }

      id = R.id.rvResultsTo;
      EpoxyRecyclerView rvResultsTo = ViewBindings.findChildViewById(rootView, id);
      if (rvResultsTo == null) {
        break missingId;
      }

      id = R.id.staticProgressBar;
      View staticProgressBar = ViewBindings.findChildViewById(rootView, id);
      if (staticProgressBar == null) {
        break missingId;
      }

      id = R.id.tilLocationFrom;
      HintLessTextInputLayout tilLocationFrom = ViewBindings.findChildViewById(rootView, id);
      if (tilLocationFrom == null) {
        break missingId;
      }

      id = R.id.tilLocationTo;
      HintLessTextInputLayout tilLocationTo = ViewBindings.findChildViewById(rootView, id);
      if (tilLocationTo == null) {
        break missingId;
      }

      id = R.id.tvEarlier;
      UnderlineTextView tvEarlier = ViewBindings.findChildViewById(rootView, id);
      if (tvEarlier == null) {
        break missingId;
      }

      id = R.id.tvLater;
      UnderlineTextView tvLater = ViewBindings.findChildViewById(rootView, id);
      if (tvLater == null) {
        break missingId;
      }

      id = R.id.tvNow;
      UnderlineTextView tvNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNow == null) {
        break missingId;
      }

      id = R.id.tvSelectedTime;
      TextView tvSelectedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTime == null) {
        break missingId;
      }

      // vShowResults is the last lookup; getting past it means every required id has resolved.
      id = R.id.vShowResults;
      View vShowResults = ViewBindings.findChildViewById(rootView, id);
      if (vShowResults == null) {
        break missingId;
      }

      // The root is cast to LinearLayout again here; once the earlier cast has succeeded, this one
      // cannot fail.
      return new RouteSearchBinding((LinearLayout) rootView, animatedProgressBar, divider1, divider2,
          divider3, dividerEarlier, dividerLater, dividerNow, locationFromInput, locationToInput,
          flEarlier, flLater, flProgressBar, ivBack, ivChangeTime, ivFromCurrLocation,
          ivSwitchLocations, llChangeTime, llLocations, llLocations2, llTimeData, pbEarlier,
          pbLater, rvResultsFrom, rvResultsTo, staticProgressBar, tilLocationFrom, tilLocationTo,
          tvEarlier, tvLater, tvNow, tvSelectedTime, vShowResults);
    }
    // Reached only via a break, with id left at the lookup that failed; for example, a missing
    // tvNow yields a resource name ending in id/tvNow.
    String missingId = rootView.getResources().getResourceName(id);
    // The message is the fixed prefix concatenated with that full resource name.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
