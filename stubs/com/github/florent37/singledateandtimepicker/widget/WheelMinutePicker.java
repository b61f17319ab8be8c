// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker: a cyclic
// wheel of minutes 00..59 in steps of setStepSizeMinutes (default 5).
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class WheelMinutePicker extends WheelPicker<String> {
    private int stepSizeMinutes;
    private OnMinuteChangedListener onMinuteChangedListener;
    private OnFinishedLoopListener onFinishedLoopListener;

    public WheelMinutePicker(Context context) {
        this(context, null);
    }

    public WheelMinutePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        stepSizeMinutes = 5;
        setCyclic(true);
    }

    @Override
    protected String initDefault() {
        return label(Calendar.getInstance().get(Calendar.MINUTE));
    }

    private static String label(int minute) {
        return String.format(Locale.ROOT, "%02d", minute);
    }

    @Override
    protected List<String> generateAdapterValues(boolean showOnlyFutureDates) {
        List<String> minutes = new ArrayList<>();
        int step = Math.max(1, stepSizeMinutes);
        for (int minute = 0; minute < 60; minute += step) {
            minutes.add(label(minute));
        }
        return minutes;
    }

    /** The position of the date's minute, or of the nearest step below it. */
    @Override
    public int findIndexOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int step = Math.max(1, stepSizeMinutes);
        return Math.min(calendar.get(Calendar.MINUTE) / step, Math.max(0, adapter.getItemCount() - 1));
    }

    @Override
    public int getDefaultItemPosition() {
        return findIndexOfDate(new Date());
    }

    public int getCurrentMinute() {
        String item = adapter.getItem(getCurrentItemPosition());
        return item == null ? 0 : Integer.parseInt(item);
    }

    public void setStepSizeMinutes(int stepSizeMinutes) {
        this.stepSizeMinutes = stepSizeMinutes;
        updateAdapter();
    }

    public void setOnMinuteChangedListener(OnMinuteChangedListener listener) {
        onMinuteChangedListener = listener;
    }

    public void setOnFinishedLoopListener(OnFinishedLoopListener listener) {
        onFinishedLoopListener = listener;
    }

    @Override
    protected void onItemSelected(int position, String item) {
        if (onMinuteChangedListener != null) {
            onMinuteChangedListener.onMinuteChanged(this, getCurrentMinute());
        }
    }

    @Override
    protected void onFinishedLoop() {
        if (onFinishedLoopListener != null) {
            onFinishedLoopListener.onFinishedLoop(this);
        }
    }

    public interface OnMinuteChangedListener {
        void onMinuteChanged(WheelMinutePicker picker, int minutes);
    }

    public interface OnFinishedLoopListener {
        void onFinishedLoop(WheelMinutePicker picker);
    }
}
