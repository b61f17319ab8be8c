package app.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * Binds a RelativeLayout root that must contain three child views. bind throws if any of them is
 * missing.
 */
public final class RelativeItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final View view;

  @NonNull
  public final ImageView imageView;

  @NonNull
  public final TextView textView;

  // The root layout is passed a second time as rootLayout; that copy is not stored.
  public RelativeItemBinding(@NonNull RelativeLayout rootView, @NonNull View view,
      @NonNull ImageView imageView, @NonNull RelativeLayout rootLayout, @NonNull TextView textView) {
    this.rootView = rootView;
    this.view = view;
    this.imageView = imageView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static RelativeItemBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.b;
      View view = ViewBindings.findChildViewById(rootView, id);
      if (view == null) {
        break missingId;
      }

      id = R.id.d;
      ImageView imageView = ViewBindings.findChildViewById(rootView, id);
      if (imageView == null) {
        break missingId;
      }

      // The root is cast before the text view lookup, so a root that is not a RelativeLayout
      // throws ClassCastException even when that view is also missing.
      RelativeLayout rootLayout = (RelativeLayout) rootView;

      id = R.id.j;
      TextView textView = ViewBindings.findChildViewById(rootView, id);
      if (textView == null) {
        break missingId;
      }

      return new RelativeItemBinding((RelativeLayout) rootView, view, imageView, rootLayout, textView);
    }
    // id still holds the last id tried, which is the first view not found.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
