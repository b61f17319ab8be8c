/*
 * Binds a line title view made of a FlexboxLayout container and a title text. inflate places the
 * layout's views into the caller's parent and binds that parent, so getRoot returns the parent.
 * bind needs both children, checks flLineTitleLines before tvTitle and throws naming the first one
 * absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

import com.google.android.flexbox.FlexboxLayout;

public final class LineTitleBinding implements ViewBinding {
  /**
   * Kept as a plain View with no cast, so any root type is accepted.
   */
  @NonNull
  public final View rootView;

  @NonNull
  public final FlexboxLayout flLineTitleLines;

  @NonNull
  public final TextView tvTitle;

  public LineTitleBinding(@NonNull View rootView, @NonNull FlexboxLayout flLineTitleLines,
      @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.flLineTitleLines = flLineTitleLines;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LineTitleBinding bind(@NonNull View rootView) {
    int id;
    // On a break, id holds whichever of the two lookups failed; if both views are absent,
    // flLineTitleLines is the one reported.
    missingId: {
      id = R.id.flLineTitleLines;
      FlexboxLayout flLineTitleLines = ViewBindings.findChildViewById(rootView, id);
      if (flLineTitleLines == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      return new LineTitleBinding(rootView, flLineTitleLines, tvTitle);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }

  @NonNull
  public static LineTitleBinding inflate(@NonNull LayoutInflater inflater,
      @NonNull ViewGroup parent) {
    // Checked at runtime, since @NonNull does not enforce it.
    if (parent == null) {
      throw new NullPointerException("parent");
    }
    // The views are attached to parent during inflation, so the lookups in bind search parent.
    inflater.inflate(R.layout.view_line_title, parent);
    return bind(parent);
  }
}
