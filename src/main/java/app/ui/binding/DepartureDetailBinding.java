/*
 * Inflates or binds the activity_departure_detail layout, whose LinearLayout root contains a
 * container FrameLayout, a back ImageView, a LinearLayout for line navigation and a LineTitleView.
 * Both inflate overloads create the view tree and then pass it to bind. bind checks the four
 * children in order and either builds the binding or throws a NullPointerException naming the
 * first missing id. The binding keeps the root, the back image and the LineTitleView as fields.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.LineTitleView;
import at.upstream.linzmobil.R;

public final class DepartureDetailBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ImageView ivDepartureBack;

  @NonNull
  public final LineTitleView ltvTitleSublines;

  public DepartureDetailBinding(@NonNull LinearLayout rootView,
      @NonNull FrameLayout flDepartureDetailContainer, @NonNull ImageView ivDepartureBack,
      @NonNull LinearLayout llLineNavigation, @NonNull LineTitleView ltvTitleSublines) {
    this.rootView = rootView;
    this.ivDepartureBack = ivDepartureBack;
    this.ltvTitleSublines = ltvTitleSublines;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * Inflating with a null parent means the root's layout_ attributes have no parent to generate
   * LayoutParams from, so they are not applied until the view is added somewhere.
   */
  @NonNull
  public static DepartureDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DepartureDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing parent with attachToParent false lets the inflater build LayoutParams that suit
    // parent without adding the view. Attaching is then done separately with addView. bind
    // receives the inflated root, not parent, so getRoot always returns the
    // activity_departure_detail root.
    View root = inflater.inflate(R.layout.activity_departure_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DepartureDetailBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Lookup order is flDepartureDetailContainer, ivDepartureBack, llLineNavigation,
    // ltvTitleSublines. If the first two are missing, the error names flDepartureDetailContainer.
    missingId: {
      id = R.id.flDepartureDetailContainer;
      FrameLayout flDepartureDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (flDepartureDetailContainer == null) {
        break missingId;
      }

      id = R.id.ivDepartureBack;
      ImageView ivDepartureBack = ViewBindings.findChildViewById(rootView, id);
      if (ivDepartureBack == null) {
        break missingId;
      }

      id = R.id.llLineNavigation;
      LinearLayout llLineNavigation = ViewBindings.findChildViewById(rootView, id);
      if (llLineNavigation == null) {
        break missingId;
      }

      id = R.id.ltvTitleSublines;
      // The found view must be a LineTitleView. The generic findChildViewById result is assigned
      // to that type, so a different view class under this id fails with ClassCastException.
      LineTitleView ltvTitleSublines = ViewBindings.findChildViewById(rootView, id);
      if (ltvTitleSublines == null) {
        break missingId;
      }

      return new DepartureDetailBinding((LinearLayout) rootView, flDepartureDetailContainer,
          ivDepartureBack, llLineNavigation, ltvTitleSublines);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
