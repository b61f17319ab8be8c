/*
 * Binds a ConstraintLayout-rooted layout that holds a send Button and a RecyclerView. bind must
 * find both children by id before it builds the object. Otherwise it throws a NullPointerException
 * carrying the resource name of the first id it could not find.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class CampaignRegistrationBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final Button actionSend;

  @NonNull
  public final RecyclerView rvCampaignRegistration;

  public CampaignRegistrationBinding(@NonNull ConstraintLayout rootView,
      @NonNull Button actionSend, @NonNull RecyclerView rvCampaignRegistration) {
    this.rootView = rootView;
    this.actionSend = actionSend;
    this.rvCampaignRegistration = rvCampaignRegistration;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignRegistrationBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // action_send is checked before rvCampaignRegistration. The resource id uses an underscore
    // while the field is actionSend, so a search for the field name will not find the id.
    missingId: {
      id = R.id.action_send;
      Button actionSend = ViewBindings.findChildViewById(rootView, id);
      if (actionSend == null) {
        break missingId;
      }

      id = R.id.rvCampaignRegistration;
      RecyclerView rvCampaignRegistration = ViewBindings.findChildViewById(rootView, id);
      if (rvCampaignRegistration == null) {
        break missingId;
      }

      // The root is cast only at this point. Any root that is not a ConstraintLayout throws
      // ClassCastException even when both children exist.
      return new CampaignRegistrationBinding((ConstraintLayout) rootView, actionSend,
          rvCampaignRegistration);
    }
    // id still holds whichever of the two lookups failed, so the message names that entry, for
    // example "<package>:id/action_send".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
