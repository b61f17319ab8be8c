/*
 * Binds the line detail screen, a RelativeLayout root, by looking up six child views by id in a
 * fixed order. It exposes the back arrow, the sublines title view and the line title text as
 * fields. bind also requires two frame layouts and a navigation row to exist, and throws for the
 * first id it cannot find. The inflate overloads build the view tree and then delegate to bind.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.citymobil.common.ui.LineTitleView;
import at.upstream.linzmobil.R;

public final class LineDetailBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivLineDetailBack;

  @NonNull
  public final LineTitleView ltvTitleSublines;

  @NonNull
  public final TextView tvLineDetailLineTitle;

  public LineDetailBinding(@NonNull RelativeLayout rootView,
      @NonNull FrameLayout flLineDetailContainer, @NonNull FrameLayout flNavTitle,
      @NonNull ImageView ivLineDetailBack, @NonNull LinearLayout llLineNavigation,
      @NonNull LineTitleView ltvTitleSublines, @NonNull TextView tvLineDetailLineTitle) {
    this.rootView = rootView;
    this.ivLineDetailBack = ivLineDetailBack;
    this.ltvTitleSublines = ltvTitleSublines;
    this.tvLineDetailLineTitle = tvLineDetailLineTitle;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Inflates with no parent, so the root gets no layout parameters derived from a parent and is
   * not attached anywhere.
   */
  @NonNull
  public static LineDetailBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Passing false to the inflater keeps attachment in this method. With attachToParent true, the
   * root is added to parent only after inflation, so parent must be non-null in that case.
   */
  @NonNull
  public static LineDetailBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.activity_line_detail, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineDetailBinding bind(@NonNull View rootView) {
    // Breaks out with id set to the first required view that is missing.
    int id;
    // The lookup order decides which id is reported. If both flNavTitle and ivLineDetailBack are
    // absent, id still holds flNavTitle's id when the break runs, so only that view is named.
    missingId: {
      id = R.id.flLineDetailContainer;
      FrameLayout flLineDetailContainer = ViewBindings.findChildViewById(rootView, id);
      if (flLineDetailContainer == null) {
        break missingId;
      }

      id = R.id.flNavTitle;
      FrameLayout flNavTitle = ViewBindings.findChildViewById(rootView, id);
      if (flNavTitle == null) {
        break missingId;
      }

      id = R.id.ivLineDetailBack;
      ImageView ivLineDetailBack = ViewBindings.findChildViewById(rootView, id);
      if (ivLineDetailBack == null) {
        break missingId;
      }

      id = R.id.llLineNavigation;
      LinearLayout llLineNavigation = ViewBindings.findChildViewById(rootView, id);
      if (llLineNavigation == null) {
        break missingId;
      }

      id = R.id.ltvTitleSublines;
      LineTitleView ltvTitleSublines = ViewBindings.findChildViewById(rootView, id);
      if (ltvTitleSublines == null) {
        break missingId;
      }

      id = R.id.tvLineDetailLineTitle;
      TextView tvLineDetailLineTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvLineDetailLineTitle == null) {
        break missingId;
      }

      // The cast requires the layout root to be a RelativeLayout. Any other root type throws
      // ClassCastException instead of the missing-view message.
      return new LineDetailBinding((RelativeLayout) rootView, flLineDetailContainer, flNavTitle,
          ivLineDetailBack, llLineNavigation, ltvTitleSublines, tvLineDetailLineTitle);
    }
    // The resource name of the last id tried becomes the message suffix, so the exception points
    // at one concrete view.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
