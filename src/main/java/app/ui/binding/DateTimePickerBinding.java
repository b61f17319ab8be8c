/*
 * Gives typed access to the close icon, date-and-time picker and confirm text of the date picker
 * layout. inflate builds R.layout.activity_datepicker, optionally adds it to a parent and then
 * calls bind. bind looks up the three required children in order and returns the binding, or
 * throws naming the first one absent.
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

import at.upstream.linzmobil.R;

import com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker;

public final class DateTimePickerBinding implements ViewBinding {
  @NonNull
  public final FrameLayout rootView;

  @NonNull
  public final ImageView ivClose;

  @NonNull
  public final SingleDateAndTimePicker pickerTime;

  @NonNull
  public final TextView tvConfirm;

  public DateTimePickerBinding(@NonNull FrameLayout rootView, @NonNull ImageView ivClose,
      @NonNull SingleDateAndTimePicker pickerTime, @NonNull TextView tvConfirm) {
    this.rootView = rootView;
    this.ivClose = ivClose;
    this.pickerTime = pickerTime;
    this.tvConfirm = tvConfirm;
  }

  @Override
  @NonNull
  public FrameLayout getRoot() {
    return rootView;
  }

  @NonNull
  public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DateTimePickerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflating with false lets parent supply layout params without adding the view. The addView
    // below attaches it, so attachToParent true with a null parent throws a NullPointerException.
    View root = inflater.inflate(R.layout.activity_datepicker, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    return bind(root);
  }

  @NonNull
  public static DateTimePickerBinding bind(@NonNull View rootView) {
    int id;
    // Each failed lookup breaks out with id still set to that view. For example, if pickerTime is
    // absent, id stays R.id.pickerTime and tvConfirm is never looked up.
    missingId: {
      id = R.id.ivClose;
      ImageView ivClose = ViewBindings.findChildViewById(rootView, id);
      if (ivClose == null) {
        break missingId;
      }

      id = R.id.pickerTime;
      SingleDateAndTimePicker pickerTime = ViewBindings.findChildViewById(rootView, id);
      if (pickerTime == null) {
        break missingId;
      }

      id = R.id.tvConfirm;
      TextView tvConfirm = ViewBindings.findChildViewById(rootView, id);
      if (tvConfirm == null) {
        break missingId;
      }

      // A root that is not a FrameLayout throws a ClassCastException here, after all three lookups
      // have succeeded.
      return new DateTimePickerBinding((FrameLayout) rootView, ivClose, pickerTime, tvConfirm);
    }
    // Reached only through a break above; converts the numeric id to its resource name for a
    // readable message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
