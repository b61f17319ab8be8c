/*
 * Declares the abstract data-binding holder for a notification time-frame layout: eight option
 * checkboxes, a group, start and end time rows with underlined links, a progress bar, title and
 * hint texts, and a nullable TimeFrameViewModel. A concrete subclass passes the view references
 * through the constructor and implements setViewModel, while getViewModel reads mViewModel, which
 * stays null until something assigns it.
 */
package app.ui.binding;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.constraintlayout.widget.Group;
import androidx.databinding.Bindable;
import androidx.databinding.ViewDataBinding;

import at.upstream.citymobil.feature.notifications.TimeFrameViewModel;
import at.upstream.common.ui.UnderlineTextView;

/**
 * Being abstract, instances come only from a subclass that implements setViewModel.
 */
public abstract class NotificationTimeFrameBinding extends ViewDataBinding {
  @NonNull
  public final AppCompatCheckBox optionCheckBox1;

  @NonNull
  public final AppCompatCheckBox optionCheckBox2;

  @NonNull
  public final AppCompatCheckBox optionCheckBox3;

  @NonNull
  public final AppCompatCheckBox optionCheckBox4;

  @NonNull
  public final AppCompatCheckBox optionCheckBox5;

  @NonNull
  public final AppCompatCheckBox optionCheckBox6;

  @NonNull
  public final AppCompatCheckBox optionCheckBox7;

  @NonNull
  public final AppCompatCheckBox optionCheckBox8;

  @NonNull
  public final Group timeFrameGroup;

  @NonNull
  public final LinearLayout startTimeRow;

  @NonNull
  public final LinearLayout endTimeRow;

  @NonNull
  public final ProgressBar loadingBar;

  @NonNull
  public final TextView titleText;

  @NonNull
  public final UnderlineTextView startTimeLink;

  @NonNull
  public final TextView hintText;

  @NonNull
  public final UnderlineTextView endTimeLink;

  @Bindable
  public TimeFrameViewModel mViewModel;

  public NotificationTimeFrameBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatCheckBox optionCheckBox1, AppCompatCheckBox optionCheckBox2,
      AppCompatCheckBox optionCheckBox3, AppCompatCheckBox optionCheckBox4,
      AppCompatCheckBox optionCheckBox5, AppCompatCheckBox optionCheckBox6,
      AppCompatCheckBox optionCheckBox7, AppCompatCheckBox optionCheckBox8,
      Group timeFrameGroup, LinearLayout startTimeRow, LinearLayout endTimeRow,
      ProgressBar loadingBar, TextView titleText, UnderlineTextView startTimeLink,
      TextView hintText, UnderlineTextView endTimeLink, View bind1, View bind2, View bind3) {
    // Java runs the superclass constructor first; ViewDataBinding receives the binding component,
    // the root view and the count of locally observed fields before any view field is assigned.
    super(_bindingComponent, _root, _localFieldCount);
    this.optionCheckBox1 = optionCheckBox1;
    this.optionCheckBox2 = optionCheckBox2;
    this.optionCheckBox3 = optionCheckBox3;
    this.optionCheckBox4 = optionCheckBox4;
    this.optionCheckBox5 = optionCheckBox5;
    this.optionCheckBox6 = optionCheckBox6;
    this.optionCheckBox7 = optionCheckBox7;
    this.optionCheckBox8 = optionCheckBox8;
    this.timeFrameGroup = timeFrameGroup;
    this.startTimeRow = startTimeRow;
    this.endTimeRow = endTimeRow;
    this.loadingBar = loadingBar;
    this.titleText = titleText;
    this.startTimeLink = startTimeLink;
    this.hintText = hintText;
    this.endTimeLink = endTimeLink;
  }

  /**
   * Returns null until a view model has been assigned, so callers must handle the null case.
   */
  @Nullable
  public TimeFrameViewModel getViewModel() {
    return mViewModel;
  }

  public abstract void setViewModel(@Nullable TimeFrameViewModel viewModel);
}
