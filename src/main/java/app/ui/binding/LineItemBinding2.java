/*
 * View binding of item_lines_line, exposing a FrameLayout root and four child views, the root
 * public as well as through getRoot. Only the three-argument inflate exists; it inflates the
 * layout and calls bind, which finds the children in order and throws on the first that is absent.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

/**
 * Binding for item_lines_line, one line of the lines list: a card with the line's icon or its name
 * in a square, and a disruption mark.
 */
public final class LineItemBinding2 implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final CardView cardLine;

  @NonNull
  public final ImageView ivLineIcon;

  @NonNull
  public final TextView tvLinesSquare;

  @NonNull
  public final View vLineDisruption;

  private LineItemBinding2(@NonNull FrameLayout rootView, @NonNull CardView cardLine,
      @NonNull ImageView ivLineIcon, @NonNull TextView tvLinesSquare, @NonNull View vLineDisruption) {
    this.rootView = rootView;
    this.cardLine = cardLine;
    this.ivLineIcon = ivLineIcon;
    this.tvLinesSquare = tvLinesSquare;
    this.vLineDisruption = vLineDisruption;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LineItemBinding2 inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attach is false here; attachToParent true adds the root below and then needs a non-null
    // parent.
    View root = inflater.inflate(R.layout.item_lines_line, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static LineItemBinding2 bind(@NonNull View rootView) {
    // Declared without a value; the compiler accepts the read below because every break follows an
    // assignment.
    int id;
    // A break leaves the block with id naming the missing view and falls through to the throw.
    missingId: {
      id = R.id.cardLine;
      CardView cardLine = ViewBindings.findChildViewById(rootView, id);
      if (cardLine == null) {
        break missingId;
      }

      id = R.id.ivLineIcon;
      ImageView ivLineIcon = ViewBindings.findChildViewById(rootView, id);
      if (ivLineIcon == null) {
        break missingId;
      }

      id = R.id.tvLinesSquare;
      TextView tvLinesSquare = ViewBindings.findChildViewById(rootView, id);
      if (tvLinesSquare == null) {
        break missingId;
      }

      id = R.id.vLineDisruption;
      View vLineDisruption = ViewBindings.findChildViewById(rootView, id);
      if (vLineDisruption == null) {
        break missingId;
      }

      // Reached only when all four views were found; the root must be a FrameLayout.
      return new LineItemBinding2((FrameLayout) rootView, cardLine, ivLineIcon, tvLinesSquare,
          vLineDisruption);
    }
    // Example: cardLine and ivLineIcon found, tvLinesSquare absent: id is R.id.tvLinesSquare and
    // vLineDisruption is never searched.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
