/*
 * Wheel showing a caller-supplied list of dates, formatted through DateUtil with or without time,
 * that maps its current position back to the Date at the same index. Scroll movement, not final
 * selection, is forwarded to the listener. selectDate picks the first date on or after the start
 * of a given day.
 */
package at.upstream.util.dateAndTimePickerDialog;

import android.content.Context;
import android.util.AttributeSet;

import at.upstream.common.DateUtil;

import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

public class WheelIndividualDatePicker extends WheelPicker {

    public List<Date> dates = new ArrayList<>();
    public boolean shortTime = true;
    public OnIndividualDateSelectedListener individualDateListener;
    /**
     * Set only by the one-argument constructor after the chained constructor returns; the
     * two-argument constructor leaves it null, and it is passed to DateUtil.format as is.
     */
    public Context pickerContext = null;

    public WheelIndividualDatePicker(Context context) {
        this(context, null);
        this.pickerContext = context;
    }

    public WheelIndividualDatePicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void init() {
    }

    @Override
    public List generateAdapterValues(boolean autoFillEmpty) {
        // One label per date in list order, so label positions match indices in dates; a null list
        // gives no labels.
        List dateStrings = new ArrayList();
        if (dates != null) {
            for (Date date : dates) {
                dateStrings.add(
                        DateUtil.Companion.format(pickerContext, date, shortTime
                                ? DateUtil.DatePattern.SHORT_TIME
                                : DateUtil.DatePattern.SHORT)
                );
            }
        }
        return dateStrings;
    }

    @Override
    public String getFormattedValue(Object value) {
        return value.toString();
    }

    @Override
    public int getDefaultItemPosition() {
        return 0;
    }

    @Override
    public void onItemCurrentScroll(int position, Object item) {
        // Fires on every scroll step, which FlexibleDateAndTimePicker treats as a date change.
        if (individualDateListener != null) {
            String day = String.valueOf(item);
            individualDateListener.onIndividualDateScrolled(this, position, day);
        }
    }

    @Override
    public void onItemSelected(int position, Object item) {
        //Not needed
    }

    @Override
    public Object initDefault() {
        return null;
    }

    public Date getDate() {
        int position = getCurrentItemPosition();
        Date date = null;
        // Guards against empty or out-of-range positions by returning null; relies on the adapter
        // having been built from the same list.
        if (position >= 0 && position < adapter.getItemCount()) {
            date = dates.get(position);
        }
        return date;
    }

    public void selectDate(long dateInMillis) {
        // Moves the instant back to local midnight of its day, milliseconds included. The
        // first date not before that instant is then selected, which relies on the list being in
        // ascending order.
        Date selectedDate = new Date(dateInMillis);
        selectedDate = new Date(selectedDate.getYear(), selectedDate.getMonth(), selectedDate.getDate());
        selectedDate.setHours(0);
        selectedDate.setMinutes(0);
        selectedDate.setSeconds(0);
        // For an instant on some day at 15:00, dates at 09:00 the day before and 09:00 that day
        // give index 1, since only the first lies before midnight; an empty list leads to position
        // -1.
        int index = 0;

        for (Date date : dates) {
            if (!date.before(selectedDate)) {
                break;
            }
            index++;
        }

        //Falls back to the last entry when all dates lie before the given day
        setSelectedItemPosition(Math.min(index, dates.size() - 1));
    }

    /**
     * Regenerates the labels from the new list through updateAdapter, so labels and dates stay
     * aligned.
     */
    public void setDates(List<Date> dates, boolean shortTime) {
        this.dates = dates;
        this.shortTime = shortTime;
        updateAdapter();
    }

    public void setOnIndividualDateSelectedListener(OnIndividualDateSelectedListener listener) {
        this.individualDateListener = listener;
    }

    public interface OnIndividualDateSelectedListener {
        void onIndividualDateScrolled(WheelIndividualDatePicker picker, int index,
                                      String selectedDate);
    }
}
