/*
 * Binds a LinearLayout-rooted layout made of a title TextView and a FlexboxLayout from the flexbox
 * library. bind requires both children to be found before it builds the object. Otherwise it
 * throws a NullPointerException with the first missing id's resource name.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.flexbox.FlexboxLayout;

public final class PartnersBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FlexboxLayout flPartners;

  @NonNull
  public final TextView tvTitle;

  public PartnersBinding(@NonNull LinearLayout rootView, @NonNull FlexboxLayout flPartners,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flPartners = flPartners;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static PartnersBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // flPartners is looked up before tvTitle, so when both are absent the message names
    // flPartners.
    missingId: {
      id = R.id.flPartners;
      FlexboxLayout flPartners = ViewBindings.findChildViewById(rootView, id);
      if (flPartners == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast to LinearLayout only at this point. A root of another type fails with
      // ClassCastException even if both children were found.
      return new PartnersBinding((LinearLayout) rootView, flPartners, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
