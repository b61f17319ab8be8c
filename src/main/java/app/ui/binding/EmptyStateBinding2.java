/*
 * Wraps a LinearLayout that holds an empty-state message and an underlined button. bind finds the
 * text view first and then the button under the root, and passes both with the cast root to the
 * constructor.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

public final class EmptyStateBinding2 implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final TextView tvEmptyText;

  @NonNull
  public final UnderlineTextView utvEmptyButton;

  public EmptyStateBinding2(@NonNull LinearLayout rootView, @NonNull TextView tvEmptyText,
      @NonNull UnderlineTextView utvEmptyButton) {
    this.rootView = rootView;
    this.tvEmptyText = tvEmptyText;
    this.utvEmptyButton = utvEmptyButton;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static EmptyStateBinding2 bind(@NonNull View rootView) {
    int id;
    // If both views are missing, the first check breaks with id at tvEmptyText, so only that name
    // is reported.
    missingId: {
      id = R.id.tvEmptyText;
      TextView tvEmptyText = ViewBindings.findChildViewById(rootView, id);
      if (tvEmptyText == null) {
        break missingId;
      }

      id = R.id.utvEmptyButton;
      UnderlineTextView utvEmptyButton = ViewBindings.findChildViewById(rootView, id);
      if (utvEmptyButton == null) {
        break missingId;
      }

      // The root is cast only after both lookups succeed, so a missing child is reported before a
      // wrong root type.
      return new EmptyStateBinding2((LinearLayout) rootView, tvEmptyText, utvEmptyButton);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
