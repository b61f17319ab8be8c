/*
 * Binds a list screen built on a frame-layout root holding a RecyclerView of lines, a progress bar
 * and an error text. bind() requires all three children in that order and reports the first absent
 * id through a NullPointerException. The root is cast to FrameLayout only after the lookups pass.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class LinesListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final RecyclerView linesList;

  @NonNull
  public final ProgressBar progressBar;

  @NonNull
  public final TextView errorText;

  public LinesListBinding(@NonNull FrameLayout rootView, @NonNull RecyclerView linesList,
      @NonNull ProgressBar progressBar, @NonNull TextView errorText) {
    this.rootView = rootView;
    this.linesList = linesList;
    this.progressBar = progressBar;
    this.errorText = errorText;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LinesListBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    missingId: {
      id = R.id.lines_list;
      // findChildViewById is generic, so a view found under this id that is not a RecyclerView
      // fails the implicit cast here with ClassCastException rather than yielding null.
      RecyclerView linesList = ViewBindings.findChildViewById(rootView, id);
      if (linesList == null) {
        break missingId;
      }

      id = R.id.pbLines;
      ProgressBar progressBar = ViewBindings.findChildViewById(rootView, id);
      if (progressBar == null) {
        break missingId;
      }

      id = R.id.tvErrorLines;
      TextView errorText = ViewBindings.findChildViewById(rootView, id);
      if (errorText == null) {
        break missingId;
      }

      return new LinesListBinding((FrameLayout) rootView, linesList, progressBar, errorText);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
