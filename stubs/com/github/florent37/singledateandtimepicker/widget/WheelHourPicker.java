// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelHourPicker: a cyclic wheel
// of hours, 0..23 or, in AM/PM mode, 12, 1..11 (getCurrentHour gives 0..11 there), in steps of
// setStepSizeHours.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelHourPicker extends WheelPicker<String> {
    private int stepSizeHours;
    private boolean isAmPm;
    private OnHourChangedListener hourChangedListener;
    private FinishedLoopListener finishedLoopListener;

    public WheelHourPicker(Context context) {
        this(context, null);
    }

    public WheelHourPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
        stepSizeHours = 1;
        setCyclic(true);
    }

    @Override
    protected String initDefault() {
        int hour = Calendar.getInstance().get(Calendar.HOUR_OF_DAY);
        return label(isAmPm ? hour % 12 : hour);
    }

    private String label(int hour) {
        return String.valueOf(isAmPm && hour == 0 ? 12 : hour);
    }

    @Override
    protected List<String> generateAdapterValues(boolean showOnlyFutureDates) {
        List<String> hours = new ArrayList<>();
        int step = Math.max(1, stepSizeHours);
        for (int hour = 0; hour < (isAmPm ? 12 : 24); hour += step) {
            hours.add(label(hour));
        }
        return hours;
    }

    @Override
    public int findIndexOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        int hour = calendar.get(Calendar.HOUR_OF_DAY);
        int index = adapter.getData().indexOf(label(isAmPm ? hour % 12 : hour));
        return index >= 0 ? index : getDefaultItemPosition();
    }

    public int getCurrentHour() {
        String item = adapter.getItem(getCurrentItemPosition());
        int hour = item == null ? 0 : Integer.parseInt(item);
        return isAmPm && hour == 12 ? 0 : hour;
    }

    public void setStepSizeHours(int stepSizeHours) {
        this.stepSizeHours = stepSizeHours;
        updateAdapter();
    }

    public void setIsAmPm(boolean isAmPm) {
        this.isAmPm = isAmPm;
        updateAdapter();
    }

    public void setHourChangedListener(OnHourChangedListener listener) {
        hourChangedListener = listener;
    }

    public void setOnFinishedLoopListener(FinishedLoopListener listener) {
        finishedLoopListener = listener;
    }

    @Override
    protected void onItemSelected(int position, String item) {
        if (hourChangedListener != null) {
            hourChangedListener.onHourChanged(this, getCurrentHour());
        }
    }

    @Override
    protected void onFinishedLoop() {
        if (finishedLoopListener != null) {
            finishedLoopListener.onFinishedLoop(this);
        }
    }

    public interface OnHourChangedListener {
        void onHourChanged(WheelHourPicker picker, int hour);
    }

    public interface FinishedLoopListener {
        void onFinishedLoop(WheelHourPicker picker);
    }
}
