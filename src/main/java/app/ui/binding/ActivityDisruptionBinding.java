/*
 * Holds typed references to the views of the disruption screen, which pairs planned and realtime
 * variants of a tab label, a list, a progress bar and a hint text, plus two FrameLayouts. Both
 * inflate overloads create the tree from R.layout.activity_disruption and pass it to bind. bind
 * looks up each required child by id and builds the holder only when every one is found; otherwise
 * it throws, naming the first missing id. getRoot returns the tree's top LinearLayout.
 */
package app.ui.binding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.TabTextView;
import at.upstream.linzmobil.R;

/**
 * Every field is final and set once in the constructor, so an instance always refers to the one
 * view tree it was built from; binding another tree needs a new instance.
 */
public final class ActivityDisruptionBinding implements ViewBinding {
  /**
   * bind casts the passed view to LinearLayout, so the layout's root must be one or bind throws
   * ClassCastException.
   */
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final FrameLayout flDisruptionsPlanned;

  @NonNull
  public final FrameLayout flNotificationContainer;

  @NonNull
  public final ProgressBar pbDisruptionsPlanned;

  @NonNull
  public final ProgressBar pbDisruptionsRealtime;

  @NonNull
  public final RecyclerView rvDisruptionsPlanned;

  @NonNull
  public final RecyclerView rvDisruptionsRealtime;

  @NonNull
  public final TabTextView tvDisruptionPlanned;

  @NonNull
  public final TabTextView tvDisruptionRealtime;

  @NonNull
  public final TextView vgDisruptionsPlannedHint;

  @NonNull
  public final TextView vgDisruptionsRealtimeHint;

  /**
   * Stores the views as given and checks none of them; the null checks happen only on the bind
   * path.
   */
  public ActivityDisruptionBinding(@NonNull LinearLayout rootView,
      @NonNull LinearLayout disruptionTabBar, @NonNull FrameLayout flDisruptionsPlanned,
      @NonNull FrameLayout flNotificationContainer, @NonNull ProgressBar pbDisruptionsPlanned,
      @NonNull ProgressBar pbDisruptionsRealtime, @NonNull RecyclerView rvDisruptionsPlanned,
      @NonNull RecyclerView rvDisruptionsRealtime, @NonNull TabTextView tvDisruptionPlanned,
      @NonNull TabTextView tvDisruptionRealtime, @NonNull TextView vgDisruptionsPlannedHint,
      @NonNull TextView vgDisruptionsRealtimeHint) {
    this.rootView = rootView;
    this.flDisruptionsPlanned = flDisruptionsPlanned;
    this.flNotificationContainer = flNotificationContainer;
    this.pbDisruptionsPlanned = pbDisruptionsPlanned;
    this.pbDisruptionsRealtime = pbDisruptionsRealtime;
    this.rvDisruptionsPlanned = rvDisruptionsPlanned;
    this.rvDisruptionsRealtime = rvDisruptionsRealtime;
    this.tvDisruptionPlanned = tvDisruptionPlanned;
    this.tvDisruptionRealtime = tvDisruptionRealtime;
    this.vgDisruptionsPlannedHint = vgDisruptionsPlannedHint;
    this.vgDisruptionsRealtimeHint = vgDisruptionsRealtimeHint;
  }

  @Override
  @NonNull
  public LinearLayout getRoot() {
    return rootView;
  }

  /**
   * With no parent, the root's layout_ attributes have nothing to generate LayoutParams from, so
   * they are not applied until the view is added somewhere.
   */
  @NonNull
  public static ActivityDisruptionBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityDisruptionBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating against parent without attaching lets the inflater build LayoutParams of the
    // parent's type, while the actual add stays a separate step below.
    View root = inflater.inflate(R.layout.activity_disruption, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws
    // NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  /**
   * Checks ids in a fixed order and stops at the first absent one, so the order decides what is
   * reported: if both rv_disruptions_planned and vg_disruptions_planned_hint are missing, the list
   * id is named because it is checked earlier.
   */
  @NonNull
  public static ActivityDisruptionBinding bind(@NonNull View rootView) {
    // Breaks out of the block with the id of the first required view that is missing.
    int id;
    missingId: {
      // id is overwritten right before each lookup, so after a break it holds exactly the id that
      // failed.
      id = R.id.disruption_tab_bar;
      LinearLayout disruptionTabBar = ViewBindings.findChildViewById(rootView, id);
      if (disruptionTabBar == null) {
        break missingId;
      }

      id = R.id.fl_disruptions_planned;
      FrameLayout flDisruptionsPlanned = ViewBindings.findChildViewById(rootView, id);
      if (flDisruptionsPlanned == null) {
        break missingId;
      }

      id = R.id.flNotificationContainer;
      FrameLayout flNotificationContainer = ViewBindings.findChildViewById(rootView, id);
      if (flNotificationContainer == null) {
        break missingId;
      }

      id = R.id.pb_disruptions_planned;
      ProgressBar pbDisruptionsPlanned = ViewBindings.findChildViewById(rootView, id);
      if (pbDisruptionsPlanned == null) {
        break missingId;
      }

      id = R.id.pb_disruptions_realtime;
      ProgressBar pbDisruptionsRealtime = ViewBindings.findChildViewById(rootView, id);
      if (pbDisruptionsRealtime == null) {
        break missingId;
      }

      id = R.id.rv_disruptions_planned;
      RecyclerView rvDisruptionsPlanned = ViewBindings.findChildViewById(rootView, id);
      if (rvDisruptionsPlanned == null) {
        break missingId;
      }

      id = R.id.rv_disruptions_realtime;
      RecyclerView rvDisruptionsRealtime = ViewBindings.findChildViewById(rootView, id);
      if (rvDisruptionsRealtime == null) {
        break missingId;
      }

      id = R.id.tv_disruption_planned;
      TabTextView tvDisruptionPlanned = ViewBindings.findChildViewById(rootView, id);
      if (tvDisruptionPlanned == null) {
        break missingId;
      }

      id = R.id.tv_disruption_realtime;
      TabTextView tvDisruptionRealtime = ViewBindings.findChildViewById(rootView, id);
      if (tvDisruptionRealtime == null) {
        break missingId;
      }

      id = R.id.vg_disruptions_planned_hint;
      TextView vgDisruptionsPlannedHint = ViewBindings.findChildViewById(rootView, id);
      if (vgDisruptionsPlannedHint == null) {
        break missingId;
      }

      id = R.id.vg_disruptions_realtime_hint;
      TextView vgDisruptionsRealtimeHint = ViewBindings.findChildViewById(rootView, id);
      if (vgDisruptionsRealtimeHint == null) {
        break missingId;
      }

      // The root is cast only after every lookup succeeds, so a root of the wrong type surfaces as
      // ClassCastException rather than as a missing-view error.
      return new ActivityDisruptionBinding((LinearLayout) rootView, disruptionTabBar,
          flDisruptionsPlanned, flNotificationContainer, pbDisruptionsPlanned, pbDisruptionsRealtime,
          rvDisruptionsPlanned, rvDisruptionsRealtime, tvDisruptionPlanned, tvDisruptionRealtime,
          vgDisruptionsPlannedHint, vgDisruptionsRealtimeHint);
    }
    // getResourceName turns the int id into a readable package:id/name form, for example ending in
    // id/rv_disruptions_realtime.
    String missingId = rootView.getResources().getResourceName(id);
    // Throwing instead of returning null keeps the @NonNull promise of bind on every path that
    // returns.
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
