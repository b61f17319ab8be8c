/*
 * Binds a view tree rooted at a RelativeLayout that holds an Epoxy list with its title, subtitle,
 * progress bar, content layout and footer. bind looks up eight children in a fixed order and
 * throws a NullPointerException naming the first missing id; once all are found it casts the root
 * and builds the binding. The icon and heading lookups only gate success: removing either view
 * makes bind throw, even though no field exposes it.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.airbnb.epoxy.EpoxyRecyclerView;

public final class EpoxyListBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  @NonNull
  public final EpoxyRecyclerView epoxyList;

  @NonNull
  public final TextView subtitleText;

  @NonNull
  public final TextView titleText;

  /**
   * bind resolves this from the epoxyListProgress id, so the field name and the layout id differ.
   */
  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final LinearLayout footerLayout;

  /**
   * Parameters follow bind's lookup order, with the root first and a second RelativeLayout last;
   * bind passes the same object for both.
   */
  public EpoxyListBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView icon, @NonNull ProgressBar progressBar,
      @NonNull EpoxyRecyclerView epoxyList, @NonNull TextView titleText,
      @NonNull TextView subtitleText, @NonNull TextView heading,
      @NonNull ConstraintLayout contentLayout,
      @NonNull LinearLayout footerLayout, @NonNull RelativeLayout rootLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.progressBar = progressBar;
    this.epoxyList = epoxyList;
    this.subtitleText = subtitleText;
    this.titleText = titleText;
    this.footerLayout = footerLayout;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EpoxyListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      // R ids are app-wide, so this listIcon id can appear in other layouts too; the lookup only
      // searches under this root.
      id = R.id.listIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.epoxyListProgress;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.epoxyList;
      EpoxyRecyclerView epoxyList = ViewBindings.findChildViewById(rootView, id);
      if (epoxyList == null) {
        break missingId;
      }

      id = R.id.epoxyListTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      id = R.id.epoxyListSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.listHeading;
      TextView heading = ViewBindings.findChildViewById(rootView, id);
      if (heading == null) {
        break missingId;
      }

      id = R.id.listContent;
      ConstraintLayout contentLayout = ViewBindings.findChildViewById(rootView, id);
      if (contentLayout == null) {
        break missingId;
      }

      id = R.id.epoxyListFooter;
      LinearLayout footerLayout = ViewBindings.findChildViewById(rootView, id);
      if (footerLayout == null) {
        break missingId;
      }

      // Same object as rootView; a root of another class throws ClassCastException here, after all
      // eight lookups have passed.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      return new EpoxyListBinding((RelativeLayout) rootView, icon, progressBar, epoxyList,
          titleText, subtitleText, heading, contentLayout, footerLayout, rootLayout);
    }
    // id still holds the lookup that broke out, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
