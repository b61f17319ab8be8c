/*
 * Binds a partner-information layout built on a ConstraintLayout root, holding a constraint
 * barrier, a flexbox container, an icon and five text views. bind checks eight child ids in a
 * fixed order, starting with the barrier. It throws a NullPointerException naming the first id
 * that cannot be found. Only when all eight resolve does it hand them and the cast root to the
 * constructor, which copies the views into final fields.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.Barrier;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.flexbox.FlexboxLayout;

public final class PartnersInfoBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  /**
   * FlexboxLayout lays its children out in rows that wrap onto new lines when they run out of
   * width.
   */
  @NonNull
  public final FlexboxLayout flPartners;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tv1;

  @NonNull
  public final TextView tv2;

  @NonNull
  public final TextView tvInfo;

  @NonNull
  public final TextView tvSubtitle;

  @NonNull
  public final TextView tvTitle;

  /**
   * Parameters arrive in the same order bind finds the views, which is the order of the ids
   * checked in bind.
   */
  public PartnersInfoBinding(@NonNull ConstraintLayout rootView, @NonNull Barrier barrier,
      @NonNull FlexboxLayout partnersLayout, @NonNull ImageView icon,
      @NonNull TextView firstText, @NonNull TextView secondText, @NonNull TextView infoText,
      @NonNull TextView subtitleText, @NonNull TextView titleText) {
    this.rootView = rootView;
    this.flPartners = partnersLayout;
    this.ivIcon = icon;
    this.tv1 = firstText;
    this.tv2 = secondText;
    this.tvInfo = infoText;
    this.tvSubtitle = subtitleText;
    this.tvTitle = titleText;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartnersInfoBinding bind(@NonNull View rootView) {
    // Each lookup records its id so a missing view can be named in the exception.
    int id;
    // The Barrier is a ConstraintLayout helper that positions itself from the edges of the views
    // it references. It is checked first and must still be present, so a layout lacking it fails
    // on the barrier's id before any other view is examined.
    missingId: {
      id = R.id.barrier;
      Barrier barrier = ViewBindings.findChildViewById(rootView, id);
      if (barrier == null) {
        break missingId;
      }

      id = R.id.flPartners;
      FlexboxLayout partnersLayout = ViewBindings.findChildViewById(rootView, id);
      if (partnersLayout == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // tv1 and tv2 are looked up by those exact ids; renaming either id in the layout breaks this
      // lookup at run time, not at compile time.
      id = R.id.tv1;
      TextView firstText = ViewBindings.findChildViewById(rootView, id);
      if (firstText == null) {
        break missingId;
      }

      id = R.id.tv2;
      TextView secondText = ViewBindings.findChildViewById(rootView, id);
      if (secondText == null) {
        break missingId;
      }

      id = R.id.tvInfo;
      TextView infoText = ViewBindings.findChildViewById(rootView, id);
      if (infoText == null) {
        break missingId;
      }

      id = R.id.tvSubtitle;
      TextView subtitleText = ViewBindings.findChildViewById(rootView, id);
      if (subtitleText == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView titleText = ViewBindings.findChildViewById(rootView, id);
      if (titleText == null) {
        break missingId;
      }

      // Reached only after all eight lookups succeed; the cast throws ClassCastException if the
      // inflated root is not a ConstraintLayout.
      return new PartnersInfoBinding((ConstraintLayout) rootView, barrier, partnersLayout, icon,
          firstText, secondText, infoText, subtitleText, titleText);
    }
    // id holds whichever lookup broke out last; for example, if tvInfo is absent, the message
    // names tvInfo, and tvSubtitle and tvTitle are never checked.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
