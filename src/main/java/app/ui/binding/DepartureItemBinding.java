/*
 * Wraps one departure row with a RelativeLayout root: two status icons plus text views for the end
 * stop, platform and time. bind looks each child up by id and constructs the holder only when all
 * five are present; otherwise it throws with the resource name of the first missing id.
 */
package app.ui.binding;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.linzmobil.R;

public final class DepartureItemBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ImageView ivBarrierfree;

  @NonNull
  public final ImageView ivRealtime;

  @NonNull
  public final TextView endStop;

  @NonNull
  public final TextView tvDeparturePlatform;

  @NonNull
  public final TextView time;

  /**
   * Parameter names differ from field names (barrierFreeIcon goes to ivBarrierfree, platform to
   * tvDeparturePlatform), so match arguments by position when calling this directly.
   */
  public DepartureItemBinding(@NonNull RelativeLayout rootView,
      @NonNull ImageView barrierFreeIcon, @NonNull ImageView realtimeIcon,
      @NonNull TextView endStop, @NonNull TextView platform, @NonNull TextView time) {
    this.rootView = rootView;
    this.ivBarrierfree = barrierFreeIcon;
    this.ivRealtime = realtimeIcon;
    this.endStop = endStop;
    this.tvDeparturePlatform = platform;
    this.time = time;
  }

  @Override
  @NonNull
  public RelativeLayout getRoot() {
    return rootView;
  }

  /**
   * Takes an already inflated row; its root must be a RelativeLayout, because the cast at the end
   * throws ClassCastException otherwise.
   */
  @NonNull
  public static DepartureItemBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      id = R.id.ivBarrierfree;
      ImageView barrierFreeIcon = ViewBindings.findChildViewById(rootView, id);
      if (barrierFreeIcon == null) {
        break missingId;
      }

      id = R.id.ivRealtime;
      ImageView realtimeIcon = ViewBindings.findChildViewById(rootView, id);
      if (realtimeIcon == null) {
        break missingId;
      }

      // Field names do not mirror ids here: tvDepartureEndStop fills endStop and tvDepartureTime
      // fills time.
      id = R.id.tvDepartureEndStop;
      TextView endStop = ViewBindings.findChildViewById(rootView, id);
      if (endStop == null) {
        break missingId;
      }

      id = R.id.tvDeparturePlatform;
      TextView platform = ViewBindings.findChildViewById(rootView, id);
      if (platform == null) {
        break missingId;
      }

      id = R.id.tvDepartureTime;
      TextView time = ViewBindings.findChildViewById(rootView, id);
      if (time == null) {
        break missingId;
      }

      return new DepartureItemBinding((RelativeLayout) rootView, barrierFreeIcon, realtimeIcon,
          endStop, platform, time);
    }
    // Resolves the failing int id to its resource name so the message says which view is absent.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
