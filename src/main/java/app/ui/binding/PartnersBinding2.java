/*
 * Binds a partners row: a constraint-layout root with a flexbox of partners, an icon and a text
 * view. bind() requires flPartners, ivIcon, llMain and tvDescription in that order and throws a
 * NullPointerException naming the first absent id. The text found under tvDescription is exposed
 * as tvText.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.flexbox.FlexboxLayout;

public final class PartnersBinding2 implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final FlexboxLayout flPartners;

  @NonNull
  public final ImageView ivIcon;

  @NonNull
  public final TextView tvText;

  /**
   * The llMain layout is passed but not stored, and description becomes the field tvText, so
   * callers reach the tvDescription view under that name.
   */
  public PartnersBinding2(@NonNull ConstraintLayout rootView, @NonNull FlexboxLayout partners,
      @NonNull ImageView icon, @NonNull LinearLayout llMain, @NonNull TextView description) {
    this.rootView = rootView;
    this.flPartners = partners;
    this.ivIcon = icon;
    this.tvText = description;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartnersBinding2 bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.flPartners;
      FlexboxLayout partners = ViewBindings.findChildViewById(rootView, id);
      if (partners == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      // This lookup sits between the icon and the text, so a row lacking llMain fails here even
      // when tvDescription exists.
      id = R.id.llMain;
      LinearLayout llMain = ViewBindings.findChildViewById(rootView, id);
      if (llMain == null) {
        break missingId;
      }

      id = R.id.tvDescription;
      TextView description = ViewBindings.findChildViewById(rootView, id);
      if (description == null) {
        break missingId;
      }

      // The cast to ConstraintLayout is the last step and runs only once every child was found.
      return new PartnersBinding2((ConstraintLayout) rootView, partners, icon, llMain, description);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
