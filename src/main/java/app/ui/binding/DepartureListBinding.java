/*
 * Binds the departure detail panel under a FrameLayout root: earlier and later arrows, a date
 * header, a first/last row, a list with its progress bar, an error block with a reload text, and a
 * nested line-towards header. bind finds each child by id in a fixed order. For the nested header
 * it finds the included view and hands it to LineTowardsBinding.bind, which works on that
 * sub-tree. A missing view aborts with a NullPointerException naming the first missing id, so a
 * returned object has every field set.
 */
package app.ui.binding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

public final class DepartureListBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivEarlier;

  @NonNull
  public final ImageView ivLater;

  @NonNull
  public final LinearLayout llDepartureDetail;

  @NonNull
  public final LinearLayout llFirstLast;

  /**
   * Holds a child binding rather than a view; it is built from the view found under id
   * ll_line_stop_end, so that header's views are reached through it.
   */
  @NonNull
  public final LineTowardsBinding llLineStopEnd;

  @NonNull
  public final ProgressBar pbDepartureDetail;

  @NonNull
  public final RecyclerView rvDepartureDetail;

  @NonNull
  public final UnderlineTextView date;

  @NonNull
  public final UnderlineTextView tvErrorDeparturesReload;

  @NonNull
  public final LinearLayout vgErrorDepartures;

  /**
   * Arguments are positional and several share a type (four LinearLayout parameters, two plain
   * TextView ones), so swapping two of the same type compiles but stores the wrong views.
   */
  public DepartureListBinding(@NonNull FrameLayout rootView, @NonNull ImageView earlierIcon,
      @NonNull ImageView laterIcon, @NonNull LinearLayout departureDateLayout,
      @NonNull LinearLayout departureDetailLayout, @NonNull LinearLayout firstLastLayout,
      @NonNull LineTowardsBinding lineStopEnd, @NonNull ProgressBar departureDetailProgress,
      @NonNull RecyclerView departureDetailList, @NonNull UnderlineTextView departureDateText,
      @NonNull TextView firstDepartureText, @NonNull TextView lastDepartureText,
      @NonNull UnderlineTextView errorReloadText,
      @NonNull LinearLayout errorDeparturesLayout) {
    this.rootView = rootView;
    this.ivEarlier = earlierIcon;
    this.ivLater = laterIcon;
    this.llDepartureDetail = departureDetailLayout;
    this.llFirstLast = firstLastLayout;
    this.llLineStopEnd = lineStopEnd;
    this.pbDepartureDetail = departureDetailProgress;
    this.rvDepartureDetail = departureDetailList;
    this.date = departureDateText;
    this.tvErrorDeparturesReload = errorReloadText;
    this.vgErrorDepartures = errorDeparturesLayout;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * rootView must be a FrameLayout. The check order decides which id is reported: if both ivLater
   * and tvErrorDeparturesReload are absent, ivLater is named.
   */
  @NonNull
  public static DepartureListBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivEarlier;
      ImageView earlierIcon = ViewBindings.findChildViewById(rootView, id);
      if (earlierIcon == null) {
        break missingId;
      }

      id = R.id.ivLater;
      ImageView laterIcon = ViewBindings.findChildViewById(rootView, id);
      if (laterIcon == null) {
        break missingId;
      }

      id = R.id.llDepartureDate;
      LinearLayout departureDateLayout = ViewBindings.findChildViewById(rootView, id);
      if (departureDateLayout == null) {
        break missingId;
      }

      id = R.id.llDepartureDetail;
      LinearLayout departureDetailLayout = ViewBindings.findChildViewById(rootView, id);
      if (departureDetailLayout == null) {
        break missingId;
      }

      id = R.id.llFirstLast;
      LinearLayout firstLastLayout = ViewBindings.findChildViewById(rootView, id);
      if (firstLastLayout == null) {
        break missingId;
      }

      id = R.id.ll_line_stop_end;
      // Found as a plain View because the nested binding, not this one, looks up the header's own
      // children.
      View lineStopEnd = ViewBindings.findChildViewById(rootView, id);
      if (lineStopEnd == null) {
        break missingId;
      }
      // Runs as soon as the include is found, so if this nested bind throws, none of the ids after
      // this point are looked up.
      LineTowardsBinding binding_lineStopEnd = LineTowardsBinding.bind(lineStopEnd);

      id = R.id.pbDepartureDetail;
      ProgressBar departureDetailProgress = ViewBindings.findChildViewById(rootView, id);
      if (departureDetailProgress == null) {
        break missingId;
      }

      id = R.id.rv_departure_detail;
      RecyclerView departureDetailList = ViewBindings.findChildViewById(rootView, id);
      if (departureDetailList == null) {
        break missingId;
      }

      id = R.id.tvDepartureDate;
      UnderlineTextView departureDateText = ViewBindings.findChildViewById(rootView, id);
      if (departureDateText == null) {
        break missingId;
      }

      id = R.id.tvDepartureFirst;
      TextView firstDepartureText = ViewBindings.findChildViewById(rootView, id);
      if (firstDepartureText == null) {
        break missingId;
      }

      id = R.id.tvDepartureLast;
      TextView lastDepartureText = ViewBindings.findChildViewById(rootView, id);
      if (lastDepartureText == null) {
        break missingId;
      }

      id = R.id.tvErrorDeparturesReload;
      UnderlineTextView errorReloadText = ViewBindings.findChildViewById(rootView, id);
      if (errorReloadText == null) {
        break missingId;
      }

      id = R.id.vgErrorDepartures;
      LinearLayout errorDeparturesLayout = ViewBindings.findChildViewById(rootView, id);
      if (errorDeparturesLayout == null) {
        break missingId;
      }

      // The root cast comes last, after all lookups have passed.
      return new DepartureListBinding((FrameLayout) rootView, earlierIcon, laterIcon,
          departureDateLayout, departureDetailLayout, firstLastLayout, binding_lineStopEnd,
          departureDetailProgress, departureDetailList, departureDateText, firstDepartureText,
          lastDepartureText, errorReloadText, errorDeparturesLayout);
    }
    // Turns the failing id into its resource name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
