/*
 * Binds a selectable card layout whose root is a MaterialCardView, exposing a check icon, an
 * image, and header and subheader texts. bind resolves the children by id and builds the instance,
 * and getRoot returns the card.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.material.card.MaterialCardView;

public final class SelectableCardBinding implements ViewBinding {
  @NonNull
  public final MaterialCardView rootView;

  @NonNull
  public final MaterialCardView cardView;

  @NonNull
  public final ImageView checkIcon;

  @NonNull
  public final TextView header;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView subheader;

  public SelectableCardBinding(@NonNull MaterialCardView rootView,
      @NonNull MaterialCardView cardView, @NonNull ImageView checkIcon, @NonNull TextView header,
      @NonNull ImageView imageView, @NonNull TextView subheader) {
    this.rootView = rootView;
    this.cardView = cardView;
    this.checkIcon = checkIcon;
    this.header = header;
    this.imageView = imageView;
    this.subheader = subheader;
  }

  @Override
  @NonNull
  public MaterialCardView getRoot() {
    return rootView;
  }

  @NonNull
  public static SelectableCardBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      // The card view is the root itself, so rootView and cardView refer to the same object. The
      // cast runs before any lookup, so a root that is not a card fails with ClassCastException
      // and never reaches the missing-id path.
      MaterialCardView cardView = (MaterialCardView) rootView;

      id = R.id.checkIcon;
      ImageView checkIcon = ViewBindings.findChildViewById(rootView, id);
      if (checkIcon == null) {
        break missingId;
      }

      id = R.id.header;
      TextView header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }

      id = R.id.imageView;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      id = R.id.subheader;
      TextView subheader = ViewBindings.findChildViewById(rootView, id);
      if (subheader == null) {
        break missingId;
      }

      return new SelectableCardBinding((MaterialCardView) rootView, cardView, checkIcon, header,
          imageView, subheader);
    }
    // Only the four child lookups can break out to here, and id holds the one that returned null.
    // For example, it holds the subheader id if the first three were found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
