/*
 * Wraps a view holding a single toggle button found under the tgLine id. bind works on any root
 * view containing that button. inflate adds the layout's views directly into the given parent and
 * then binds the parent itself, so the parent becomes the binding's root.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ToggleButton;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import java.util.Objects;

public final class LineStateBinding implements ViewBinding {
  @NonNull
  public final View rootView;

  /**
   * Holds the view found under the tgLine id.
   */
  @NonNull
  public final ToggleButton lineToggle;

  public LineStateBinding(@NonNull View rootView, @NonNull ToggleButton tgLine) {
    this.rootView = rootView;
    this.lineToggle = tgLine;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineStateBinding bind(@NonNull View rootView) {
    int id;
    missingId: {
      id = R.id.tgLine;
      ToggleButton tgLine = ViewBindings.findChildViewById(rootView, id);
      if (tgLine == null) {
        break missingId;
      }

      return new LineStateBinding(rootView, tgLine);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LineStateBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // A parent is required because the inflated views are attached to it and it serves as the
    // binding's root. A null parent fails here with the message parent.
    Objects.requireNonNull(parent, "parent");
    // With a non-null parent and no attach flag, LayoutInflater attaches the inflated content to
    // that parent.
    inflater.inflate(R.layout.line_state_view, parent);
    return bind(parent);
  }
}
