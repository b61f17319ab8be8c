/*
 * Day wheel that lists every calendar day from fromDate to toDate, one item each, showing a
 * localized label in place of the current day and dayFormat text elsewhere. Items are rebuilt
 * whenever the format or either bound changes, and each rebuild moves the selection back to today,
 * or to the first day when today lies outside the range. Selected positions are turned back into
 * Dates by parsing the item text, so dayFormat must be able to parse what it produces.
 */
package at.upstream.util.dateAndTimePickerDialog;

import android.content.Context;
import android.util.AttributeSet;

import androidx.annotation.NonNull;

import at.upstream.linzmobil.R;

import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.List;

import timber.log.Timber;

public class WheelDayRangePicker extends WheelPicker {

    public WheelPicker.Adapter dayAdapter;
    @NonNull
    public Date fromDate;
    @NonNull
    public Date toDate;
    /**
     * Stays -1 when today is not inside the range, so no item is treated as today.
     */
    public int todayIndex = -1;
    public int defaultDayIndex;
    public SimpleDateFormat dayFormat;
    public OnDaySelectedListener daySelectedListener;

    public WheelDayRangePicker(Context context) {
        this(context, null);
    }

    public WheelDayRangePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
        dayFormat = new SimpleDateFormat("dd. MMM yyyy", getCurrentLocale());
        dayAdapter = new Adapter<Object>();
        setAdapter(dayAdapter);
        // Default range runs from 365 days ago to 363 days ahead (-365 + 728), both ends included,
        // giving 729 items with the current time of day.
        Calendar calendar = Calendar.getInstance();
        calendar.add(Calendar.DATE, -365);
        fromDate = calendar.getTime();
        calendar.add(Calendar.DATE, 728);
        toDate = calendar.getTime();
        rebuildItems();
        selectDefaultItem();
    }

    public WheelDayRangePicker setDayFormat(SimpleDateFormat dayFormat) {
        this.dayFormat = dayFormat;
        rebuildItems();
        return this;
    }

    /**
     * Steps one day at a time from fromDate, keeping its time of day; if toDate's time is earlier,
     * the last day drops out, e.g. from at 10:00 and to at 09:00 ends one day early because that
     * day's 10:00 is after 09:00.
     */
    public final void rebuildItems() {
        List items = new ArrayList();
        Calendar defaultCalendar = Calendar.getInstance();
        int day = defaultCalendar.get(Calendar.DATE);
        int month = defaultCalendar.get(Calendar.MONTH);
        int year = defaultCalendar.get(Calendar.YEAR);

        Calendar calendar = Calendar.getInstance();
        calendar.setTime(fromDate);
        defaultDayIndex = 0;
        todayIndex = -1;
        Date endDate = toDate;
        while (!calendar.getTime().after(endDate)) {
            int dayOfMonth = calendar.get(Calendar.DATE);
            int monthOfYear = calendar.get(Calendar.MONTH);
            int yearOfDate = calendar.get(Calendar.YEAR);
            // Compared by calendar fields, so the time of day in fromDate does not affect which
            // item is today.
            if (dayOfMonth == day && monthOfYear == month && yearOfDate == year) {
                todayIndex = items.size();
                defaultDayIndex = todayIndex;
                items.add(getResources().getString(R.string.util_string_a));
            } else {
                String date = getFormattedValue(calendar.getTime());
                items.add(date);
            }
            calendar.add(Calendar.DATE, 1);
        }

        dayAdapter.setData(items);
        notifyDatasetChanged();
        // Any previous selection is lost on each rebuild.
        selectDefaultItem();
    }

    public final void selectDefaultItem() {
        setSelectedItemPosition(defaultDayIndex);
    }

    /**
     * Today's item yields the current moment including time; other items are parsed back with
     * dayFormat, giving midnight of that day, or null after logging when parsing fails.
     */
    public final Date convertItemToDate(int position) {
        String dayString = dayAdapter.getItemText(position);
        Calendar calendar = Calendar.getInstance();

        Date convertedDate = null;
        if (position == todayIndex) {
            convertedDate = calendar.getTime();
        } else {
            try {
                convertedDate = dayFormat.parse(dayString);
            } catch (ParseException e) {
                Timber.e(e);
            }
        }
        return convertedDate;
    }

    /**
     * Empty because items are built by rebuildItems and set directly on the adapter.
     */
    @Override
    public List generateAdapterValues(boolean autoFillEmpty) {
        return Collections.emptyList();
    }

    @Override
    public void init() {

    }

    @Override
    public String getFormattedValue(Object value) {
        return dayFormat.format(value);
    }

    @Override
    public int getDefaultItemPosition() {
        return defaultDayIndex;
    }

    @Override
    public void onItemCurrentScroll(int position, Object item) {
        //not needed
    }

    @Override
    public void onItemSelected(int position, Object item) {
        if (daySelectedListener != null) {
            String day = (String) item;
            Date date = convertItemToDate(position);
            daySelectedListener.onDaySelected(this, position, day, date);
        }
    }

    @Override
    public Object initDefault() {
        return null;
    }

    public Date getCurrentDate() {
        return convertItemToDate(super.getCurrentItemPosition());
    }

    public String getCurrentDay() {
        return dayAdapter.getItemText(getCurrentItemPosition());
    }

    public int getDefaultDayIndex() {
        return defaultDayIndex;
    }

    /**
     * Without cyclic scrolling the position is clamped to the list, e.g. 800 becomes 728 with 729
     * items and -3 becomes 0.
     */
    @Override
    public void scrollTo(int position) {
        if (!isCyclic()) {
            if (position < 0) {
                super.scrollTo(0);
            } else if (position >= dayAdapter.getItemCount()) {
                super.scrollTo(dayAdapter.getItemCount() - 1);
            } else {
                super.scrollTo(position);
            }
        } else {
            super.scrollTo(position % dayAdapter.getItemCount());
        }
    }

    public void setFrom(@NonNull Date from) {
        //This sets FROM param to FROM value as a starting entry to the day picker
        fromDate = from;
        rebuildItems();
    }

    public void setTo(@NonNull Date to) {
        //This sets TO param to TO value as a last entry to the day picker
        toDate = to;
        rebuildItems();
    }

    /**
     * Finds the default today label by text; after replacement a second call will not find it, and
     * the next rebuild restores the default label.
     */
    public void setTodayText(String text) {
        List<String> items = dayAdapter.getData();
        int todayIndex = items.indexOf(getResources().getString(R.string.util_string_a));
        if (todayIndex != -1) {
            items.set(todayIndex, text);
            notifyDatasetChanged();
        }
    }

    public void setOnDaySelectedListener(OnDaySelectedListener listener) {
        this.daySelectedListener = listener;
    }

    public interface OnDaySelectedListener {
        void onDaySelected(WheelDayRangePicker picker, int position, String day, Date date);
    }
}
