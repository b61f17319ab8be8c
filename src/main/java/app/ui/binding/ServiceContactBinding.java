/*
 * Binds a ConstraintLayout-rooted layout that holds a ProgressBar, a RecyclerView and a TextView
 * for the no-contact-details case. bind looks up the three children in order and passes them with
 * the cast root to the constructor. If any child is absent, it throws a NullPointerException
 * naming that child's resource entry instead of returning a binding.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class ServiceContactBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ProgressBar pbContact;

  @NonNull
  public final RecyclerView rvServiceContact;

  @NonNull
  public final TextView tvNoContactDetails;

  public ServiceContactBinding(@NonNull ConstraintLayout rootView, @NonNull ProgressBar pbContact,
      @NonNull RecyclerView rvServiceContact, @NonNull TextView tvNoContactDetails) {
    this.rootView = rootView;
    this.pbContact = pbContact;
    this.rvServiceContact = rvServiceContact;
    this.tvNoContactDetails = tvNoContactDetails;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static ServiceContactBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Lookup order is pbContact, rvServiceContact, tvNoContactDetails. Each failure breaks out
    // with id still set to the view just tried.
    missingId: {
      id = R.id.pbContact;
      ProgressBar pbContact = ViewBindings.findChildViewById(rootView, id);
      if (pbContact == null) {
        break missingId;
      }

      id = R.id.rvServiceContact;
      RecyclerView rvServiceContact = ViewBindings.findChildViewById(rootView, id);
      if (rvServiceContact == null) {
        break missingId;
      }

      id = R.id.tvNoContactDetails;
      TextView tvNoContactDetails = ViewBindings.findChildViewById(rootView, id);
      if (tvNoContactDetails == null) {
        break missingId;
      }

      // The ConstraintLayout cast is the last step. A root of another type fails with
      // ClassCastException even when all three children exist.
      return new ServiceContactBinding((ConstraintLayout) rootView, pbContact, rvServiceContact,
          tvNoContactDetails);
    }
    // If getResourceName cannot resolve id, it throws Resources.NotFoundException, which then
    // replaces the missing-view NullPointerException.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
