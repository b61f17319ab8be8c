package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class LicensesBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final LinearLayout llLicenses;

  @NonNull
  public final TextView tvCopyright;

  @NonNull
  public final TextView tvDeveloper;

  @NonNull
  public final TextView tvTitle;

  public LicensesBinding(@NonNull LinearLayout rootView, @NonNull LinearLayout llLicenses,
      @NonNull TextView tvCopyright, @NonNull TextView tvDeveloper, @NonNull TextView tvTitle) {
    this.rootView = rootView;
    this.llLicenses = llLicenses;
    this.tvCopyright = tvCopyright;
    this.tvDeveloper = tvDeveloper;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static LicensesBinding bind(@NonNull View rootView) {
    // A missing child view breaks out with its id for the error below.
    int id;
    // Children are checked as llLicenses, tvCopyright, tvDeveloper, tvTitle. Each assignment to id
    // comes before its lookup, so on a break id names exactly the view that was not found.
    missingId: {
      id = R.id.llLicenses;
      LinearLayout llLicenses = ViewBindings.findChildViewById(rootView, id);
      if (llLicenses == null) {
        break missingId;
      }

      id = R.id.tvCopyright;
      TextView tvCopyright = ViewBindings.findChildViewById(rootView, id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tvDeveloper;
      TextView tvDeveloper = ViewBindings.findChildViewById(rootView, id);
      if (tvDeveloper == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      TextView tvTitle = ViewBindings.findChildViewById(rootView, id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast to LinearLayout is the last step. A root of another type passes all four
      // lookups and then fails with ClassCastException.
      return new LicensesBinding((LinearLayout) rootView, llLicenses, tvCopyright, tvDeveloper,
          tvTitle);
    }
    // If tvDeveloper is the first absent view, the message reads "Missing required view with ID:
    // <package>:id/tvDeveloper".
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
