// Stand-in for com.github.florent37.singledateandtimepicker.SingleDateAndTimePicker: a row of wheels
// (day, hour, minute, and AM/PM in 12-hour mode). The day wheel runs from the minimum date (default:
// a year ago) to a year ahead. When the user moves a wheel the date-changed listeners get the
// displayed text and the date; selectDate moves the wheels without calling them.
package com.github.florent37.singledateandtimepicker;

import android.content.Context;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.LinearLayout;

import com.github.florent37.singledateandtimepicker.widget.WheelAmPmPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker;
import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class SingleDateAndTimePicker extends LinearLayout {
    private final DayPicker dayPicker;
    private final WheelHourPicker hourPicker;
    private final WheelMinutePicker minutePicker;
    private final WheelAmPmPicker amPmPicker;
    private final boolean isAmPm;
    private final List<OnDateChangedListener> listeners = new ArrayList<>();
    private int selectorColor;

    public SingleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public SingleDateAndTimePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        isAmPm = !DateFormat.is24HourFormat(context);
        dayPicker = new DayPicker(context);
        hourPicker = new WheelHourPicker(context);
        minutePicker = new WheelMinutePicker(context);
        amPmPicker = new WheelAmPmPicker(context);
        hourPicker.setIsAmPm(isAmPm);
        addView(dayPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 2f));
        addView(hourPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        addView(minutePicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        if (isAmPm) {
            addView(amPmPicker, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        }
        hourPicker.setHourChangedListener(new WheelHourPicker.OnHourChangedListener() {
            @Override
            public void onHourChanged(WheelHourPicker picker, int hour) {
                notifyDateChanged();
            }
        });
        minutePicker.setOnMinuteChangedListener(new WheelMinutePicker.OnMinuteChangedListener() {
            @Override
            public void onMinuteChanged(WheelMinutePicker picker, int minutes) {
                notifyDateChanged();
            }
        });
        amPmPicker.setAmPmListener(new WheelAmPmPicker.AmPmListener() {
            @Override
            public void onAmPmChanged(WheelAmPmPicker picker, boolean isAm) {
                notifyDateChanged();
            }
        });
    }

    public void setMinDate(Date minDate) {
        Date selected = getDate();
        dayPicker.setFrom(minDate);
        dayPicker.setSelectedItemPosition(dayPicker.findIndexOfDate(selected));
    }

    public void setStepSizeMinutes(int minutesStep) {
        minutePicker.setStepSizeMinutes(minutesStep);
    }

    public void setSelectorColor(int selectorColor) {
        // The colour is only stored here, whereas the library applies it to its selection marker,
        // so this stub shows no selector colour.
        this.selectorColor = selectorColor;
    }

    public void addOnDateChangedListener(OnDateChangedListener listener) {
        listeners.add(listener);
    }

    public void selectDate(Calendar calendar) {
        Date date = calendar.getTime();
        dayPicker.setSelectedItemPosition(dayPicker.findIndexOfDate(date));
        hourPicker.setSelectedItemPosition(hourPicker.findIndexOfDate(date));
        minutePicker.setSelectedItemPosition(minutePicker.findIndexOfDate(date));
        amPmPicker.setSelectedItemPosition(amPmPicker.findIndexOfDate(date));
    }

    public Date getDate() {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(dayPicker.getCurrentDate());
        int hour = hourPicker.getCurrentHour();
        if (isAmPm && amPmPicker.isPm()) {
            hour += 12;
        }
        calendar.set(Calendar.HOUR_OF_DAY, hour);
        calendar.set(Calendar.MINUTE, minutePicker.getCurrentMinute());
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTime();
    }

    private void notifyDateChanged() {
        Date date = getDate();
        String displayed = DateFormat.format(isAmPm ? "EEE d MMM h:mm a" : "EEE d MMM H:mm", date).toString();
        for (OnDateChangedListener listener : new ArrayList<>(listeners)) {
            listener.onDateChanged(displayed, date);
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date date);
    }

    /** The day wheel: one item per day from the start day to a year ahead of today. */
    private final class DayPicker extends WheelPicker<Date> {
        private Date from;
        private SimpleDateFormat format;

        DayPicker(Context context) {
            super(context);
        }

        @Override
        protected void init() {
            // The wheel shows each day as getFormattedValue writes it, not as Date.toString().
            adapter = new Adapter<Date>() {
                @Override
                public String getItemText(int position) {
                    return getFormattedValue(getItem(position));
                }
            };
            Calendar calendar = Calendar.getInstance();
            calendar.add(Calendar.YEAR, -1);
            from = calendar.getTime();
        }

        @Override
        protected Date initDefault() {
            return startOfDay(new Date());
        }

        @Override
        protected List<Date> generateAdapterValues(boolean showOnlyFutureDates) {
            List<Date> days = new ArrayList<>();
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(startOfDay(from));
            Calendar end = Calendar.getInstance();
            end.add(Calendar.YEAR, 1);
            while (!calendar.after(end)) {
                days.add(calendar.getTime());
                calendar.add(Calendar.DATE, 1);
            }
            return days;
        }

        @Override
        protected String getFormattedValue(Object value) {
            if (format == null) {
                format = new SimpleDateFormat("EEE d MMM", getCurrentLocale());
            }
            return format.format(value);
        }

        @Override
        public int findIndexOfDate(Date date) {
            int index = adapter.getData().indexOf(startOfDay(date));
            return index >= 0 ? index : getDefaultItemPosition();
        }

        @Override
        protected void onItemSelected(int position, Date item) {
            notifyDateChanged();
        }

        void setFrom(Date from) {
            this.from = from;
            updateAdapter();
        }

        Date getCurrentDate() {
            Date date = adapter.getItem(getCurrentItemPosition());
            return date != null ? date : startOfDay(new Date());
        }

        private Date startOfDay(Date date) {
            Calendar calendar = Calendar.getInstance();
            calendar.setTime(date);
            calendar.set(Calendar.HOUR_OF_DAY, 0);
            calendar.set(Calendar.MINUTE, 0);
            calendar.set(Calendar.SECOND, 0);
            calendar.set(Calendar.MILLISECOND, 0);
            return calendar.getTime();
        }
    }
}
