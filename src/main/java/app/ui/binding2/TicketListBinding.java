/*
 * Binds a LinearLayout root around a RecyclerView with a header and a footer. bind checks seven
 * children in a fixed order and wraps the header and footer in RootViewBinding right after finding
 * each, so a failure inside either wrap surfaces before later lookups run. The first missing id
 * ends in a NullPointerException naming it. The frame, icon and heading must exist for bind to
 * succeed, though no field exposes them.
 */
package app.ui.binding2;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class TicketListBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ConstraintLayout contentLayout;

  /**
   * Holds the RootViewBinding built from the ticketListFooter child, not the view; header below
   * works the same for ticketListHeader.
   */
  @NonNull
  public final RootViewBinding footer;

  @NonNull
  public final RootViewBinding header;

  @NonNull
  public final RecyclerView recyclerView;

  public TicketListBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout frame, @NonNull ImageView icon,
      @NonNull RootViewBinding header, @NonNull RootViewBinding footer,
      @NonNull RecyclerView recyclerView, @NonNull TextView heading,
      @NonNull ConstraintLayout contentLayout) {
    this.rootView = rootView;
    this.contentLayout = contentLayout;
    this.footer = footer;
    this.header = header;
    this.recyclerView = recyclerView;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static TicketListBinding bind(@NonNull View rootView) {
    // Leaves the block at the first required child view that is missing.
    int id;
    missingId: {
      id = R.id.ticketListFrame;
      FrameLayout frame = ViewBindings.findChildViewById(rootView, id);
      if (frame == null) {
        break missingId;
      }

      id = R.id.listIcon;
      ImageView icon = ViewBindings.findChildViewById(rootView, id);
      if (icon == null) {
        break missingId;
      }

      id = R.id.ticketListHeader;
      // Taken as a plain View because only its RootViewBinding wrapper is kept.
      View header = ViewBindings.findChildViewById(rootView, id);
      if (header == null) {
        break missingId;
      }
      // RootViewBinding.bind only wraps the header view.
      RootViewBinding binding_header = RootViewBinding.bind(header);

      id = R.id.ticketListFooter;
      View footer = ViewBindings.findChildViewById(rootView, id);
      if (footer == null) {
        break missingId;
      }
      // Runs only once the footer is found, by which point the header has already been wrapped.
      RootViewBinding binding_footer = RootViewBinding.bind(footer);

      id = R.id.ticketListRecycler;
      RecyclerView recyclerView = ViewBindings.findChildViewById(rootView, id);
      if (recyclerView == null) {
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

      // The root is cast to LinearLayout only after all seven lookups pass.
      return new TicketListBinding((LinearLayout) rootView, frame, icon, binding_header,
          binding_footer, recyclerView, heading, contentLayout);
    }
    // id holds the lookup that broke out, so the message names the first missing view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
