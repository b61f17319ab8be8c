/*
 * Binds the feedback screen's send button and list to typed fields from an already inflated root.
 * There is no inflate here, so callers inflate the layout and pass its root to bind. Both children
 * are required and the root must be a FrameLayout.
 */
package app.ui.binding;

import android.view.View;
import android.widget.Button;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class CampaignFeedbackBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final Button actionSend;

  @NonNull
  public final RecyclerView rvCampaignFeedback;

  public CampaignFeedbackBinding(@NonNull FrameLayout rootView, @NonNull Button actionSend,
      @NonNull RecyclerView rvCampaignFeedback) {
    this.rootView = rootView;
    this.actionSend = actionSend;
    this.rvCampaignFeedback = rvCampaignFeedback;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static CampaignFeedbackBinding bind(@NonNull View rootView) {
    int id;
    // id is set before each lookup so that, on a break, it names the missing view for the message
    // built below.
    missingId: {
      id = R.id.action_send;
      Button actionSend = ViewBindings.findChildViewById(rootView, id);
      if (actionSend == null) {
        break missingId;
      }

      id = R.id.rvCampaignFeedback;
      RecyclerView rvCampaignFeedback = ViewBindings.findChildViewById(rootView, id);
      if (rvCampaignFeedback == null) {
        break missingId;
      }

      // The cast runs only after both children are found, so a wrong root type shows up as a
      // ClassCastException, not the missing-view error.
      return new CampaignFeedbackBinding((FrameLayout) rootView, actionSend, rvCampaignFeedback);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
