/*
 * Binds the route date and time picker screen: a frame-layout root with arrival and departure
 * tabs, a close icon, a SingleDateAndTimePicker, a confirm text, shortcut texts for now and for
 * plus 10 and plus 30 minutes, and a text for the selected time. Both inflate() overloads create
 * the activity_route_datepicker layout and pass it to bind(). bind() checks eleven children in a
 * fixed order and throws a NullPointerException naming the first absent id. Each view bind() finds
 * is stored in its own field, and the root is cast to FrameLayout only after all lookups pass.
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
import androidx.viewbinding.ViewBinding;
import androidx.viewbinding.ViewBindings;

import at.upstream.common.ui.TabTextView;
import at.upstream.common.ui.UnderlineTextView;
import at.upstream.linzmobil.R;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

public final class RouteDatePickerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final FrameLayout flArrival;

  @NonNull
  public final FrameLayout flDeparture;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final SingleDateAndTimePicker pickerTime;

  @NonNull
  public final TabTextView tvArrival;

  @NonNull
  public final TextView tvConfirm;

  @NonNull
  public final TabTextView tvDeparture;

  @NonNull
  public final UnderlineTextView tvNow;

  @NonNull
  public final UnderlineTextView tvPlus10Min;

  @NonNull
  public final UnderlineTextView tvPlus30Min;

  @NonNull
  public final TextView tvSelectedTime;

  public RouteDatePickerBinding(@NonNull FrameLayout rootView, @NonNull FrameLayout flArrival,
      @NonNull FrameLayout flDeparture, @NonNull ImageView ivClose,
      @NonNull SingleDateAndTimePicker pickerTime, @NonNull TabTextView tvArrival,
      @NonNull TextView tvConfirm, @NonNull TabTextView tvDeparture, @NonNull UnderlineTextView tvNow,
      @NonNull UnderlineTextView tvPlus10Min, @NonNull UnderlineTextView tvPlus30Min,
      @NonNull TextView tvSelectedTime) {
    this.rootView = rootView;
    this.flArrival = flArrival;
    this.flDeparture = flDeparture;
    this.ivClose = ivClose;
    this.pickerTime = pickerTime;
    this.tvArrival = tvArrival;
    this.tvConfirm = tvConfirm;
    this.tvDeparture = tvDeparture;
    this.tvNow = tvNow;
    this.tvPlus10Min = tvPlus10Min;
    this.tvPlus30Min = tvPlus30Min;
    this.tvSelectedTime = tvSelectedTime;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  /**
   * Shorthand with no parent, so the inflated root gets no layout params from a parent and is not
   * attached anywhere.
   */
  @NonNull
  public static RouteDatePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  /**
   * Inflates without attaching and then adds the view itself when asked, so the result is bound
   * the same way either way.
   */
  @NonNull
  public static RouteDatePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // parent is passed only so the inflater can build matching layout params; attachToRoot stays
    // false, so inflate returns the layout root itself rather than the parent.
    View root = inflater.inflate(R.layout.activity_route_datepicker, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws NullPointerException.
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static RouteDatePickerBinding bind(@NonNull View rootView) {
    // Each required child is looked up in turn; the id of the first missing one is reported.
    int id;
    // Lookups run in field order, flArrival first and tvSelectedTime last. If both ivClose and
    // tvNow were absent, the message would name ivClose, because it is checked third.
    missingId: {
      id = R.id.flArrival;
      FrameLayout flArrival = ViewBindings.findChildViewById(rootView, id);
      if (flArrival == null) {
        break missingId;
      }

      id = R.id.flDeparture;
      FrameLayout flDeparture = ViewBindings.findChildViewById(rootView, id);
      if (flDeparture == null) {
        break missingId;
      }

      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.pickerTime;
      // findChildViewById is generic, so a view under this id of another type throws
      // ClassCastException here instead of returning null.
      SingleDateAndTimePicker pickerTime = ViewBindings.findChildViewById(rootView, id);
      if (pickerTime == null) {
        break missingId;
      }

      id = R.id.tvArrival;
      // tvArrival and tvDeparture are TabTextView while tvConfirm and tvSelectedTime are plain
      // TextView; the declared type at each lookup must match the layout, since the generic lookup
      // casts to it.
      TabTextView tvArrival = ViewBindings.findChildViewById(rootView, id);
      if (tvArrival == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      id = R.id.tvDeparture;
      TabTextView tvDeparture = ViewBindings.findChildViewById(rootView, id);
      if (tvDeparture == null) {
        break missingId;
      }

      // The three shortcut texts tvNow, tvPlus10Min and tvPlus30Min are UnderlineTextView and are
      // looked up one after another, so an absent one is reported before tvSelectedTime is
      // checked.
      id = R.id.tvNow;
      UnderlineTextView tvNow = ViewBindings.findChildViewById(rootView, id);
      if (tvNow == null) {
        break missingId;
      }

      id = R.id.tvPlus10Min;
      UnderlineTextView tvPlus10Min = ViewBindings.findChildViewById(rootView, id);
      if (tvPlus10Min == null) {
        break missingId;
      }

      id = R.id.tvPlus30Min;
      UnderlineTextView tvPlus30Min = ViewBindings.findChildViewById(rootView, id);
      if (tvPlus30Min == null) {
        break missingId;
      }

      id = R.id.tvSelectedTime;
      TextView tvSelectedTime = ViewBindings.findChildViewById(rootView, id);
      if (tvSelectedTime == null) {
        break missingId;
      }

      // Argument order must match the constructor's parameter order; several arguments share a
      // type, so a swap would compile and bind the wrong view to a field.
      return new RouteDatePickerBinding((FrameLayout) rootView, flArrival, flDeparture, ivClose,
          pickerTime, tvArrival, tvConfirm, tvDeparture, tvNow, tvPlus10Min, tvPlus30Min,
          tvSelectedTime);
    }
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
