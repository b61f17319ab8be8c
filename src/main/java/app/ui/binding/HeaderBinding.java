/*
 * Gives typed access to a constraint-layout root and its header image. bind() must find the image
 * by id under the root; if it is absent, bind() throws a NullPointerException naming that id, and
 * a root that is not a ConstraintLayout fails the cast with ClassCastException.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class HeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final ImageView header;

  public HeaderBinding(@NonNull ConstraintLayout rootView, @NonNull ImageView ivHeader) {
    this.rootView = rootView;
    this.header = ivHeader;
  }

  @Override
  @NonNull
  public ConstraintLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static HeaderBinding bind(@NonNull View rootView) {
    // The required child is looked up; its id is reported if it is missing.
    int id;
    missingId: {
      id = R.id.ivHeader;
      ImageView ivHeader = ViewBindings.findChildViewById(rootView, id);
      if (ivHeader == null) {
        break missingId;
      }

      return new HeaderBinding((ConstraintLayout) rootView, ivHeader);
    }
    // getResourceName expands the numeric id into its package:type/entry resource name, so the
    // message shows which view was absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
