/*
 * Binds one select field of the form layout. inflate builds it from R.layout.form_select and
 * optionally adds it to a parent. bind then finds the three children in order, returning a binding
 * or throwing a NullPointerException that names the first missing id. The only inflate variant
 * takes a parent, so callers always pass one, possibly null.
 */
package bindings;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * View binding for R.layout.form_select: the select field of the layout builder (label, the shown
 * choice and the row that opens the choices).
 */
public final class Connection2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView label;

  @NonNull
  public final LinearLayout selectButton;

  @NonNull
  public final TextView tvFormSelectText;

  public Connection2(@NonNull LinearLayout rootView, @NonNull TextView label,
      @NonNull LinearLayout selectButton, @NonNull TextView tvFormSelectText) {
    this.rootView = rootView;
    this.label = label;
    this.selectButton = selectButton;
    this.tvFormSelectText = tvFormSelectText;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static Connection2 inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // The parent is passed only for layout params. attachToRoot false keeps the returned view as
    // the layout root that bind casts.
    View root = inflater.inflate(R.layout.form_select, parent, false);
    if (attachToParent) {
      // With attachToParent true, parent must be non-null.
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static Connection2 bind(@NonNull View rootView) {
    int id;
    // id tracks the current lookup, so a break leaves the missing view's id for the message.
    missingId: {
      id = R.id.label;
      TextView label = ViewBindings.findChildViewById(rootView, id);
      if (label == null) {
        break missingId;
      }
      id = R.id.selectButton;
      LinearLayout selectButton = ViewBindings.findChildViewById(rootView, id);
      if (selectButton == null) {
        break missingId;
      }
      id = R.id.tvFormSelectText;
      TextView tvFormSelectText = ViewBindings.findChildViewById(rootView, id);
      if (tvFormSelectText == null) {
        break missingId;
      }
      // Throws ClassCastException if the root is not a LinearLayout.
      return new Connection2((LinearLayout) rootView, label, selectButton, tvFormSelectText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
