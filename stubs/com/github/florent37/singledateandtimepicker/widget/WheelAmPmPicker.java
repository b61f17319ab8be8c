// Stand-in for com.github.florent37.singledateandtimepicker.widget.WheelAmPmPicker: a two-item wheel,
// the locale's AM and PM.
package com.github.florent37.singledateandtimepicker.widget;

import android.content.Context;
import android.util.AttributeSet;

import java.text.DateFormatSymbols;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

public class WheelAmPmPicker extends WheelPicker<String> {
    public static final int INDEX_AM = 0;
    public static final int INDEX_PM = 1;

    private AmPmListener amPmListener;

    public WheelAmPmPicker(Context context) {
        this(context, null);
    }

    public WheelAmPmPicker(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init() {
    }

    @Override
    protected String initDefault() {
        String[] amPm = DateFormatSymbols.getInstance(getCurrentLocale()).getAmPmStrings();
        return amPm[Calendar.getInstance().get(Calendar.AM_PM) == Calendar.PM ? INDEX_PM : INDEX_AM];
    }

    @Override
    protected List<String> generateAdapterValues(boolean showOnlyFutureDates) {
        return Arrays.asList(DateFormatSymbols.getInstance(getCurrentLocale()).getAmPmStrings());
    }

    @Override
    public int findIndexOfDate(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        return calendar.get(Calendar.AM_PM) == Calendar.PM ? INDEX_PM : INDEX_AM;
    }

    public boolean isAm() {
        return getCurrentItemPosition() == INDEX_AM;
    }

    public boolean isPm() {
        return getCurrentItemPosition() == INDEX_PM;
    }

    public void setAmPmListener(AmPmListener listener) {
        amPmListener = listener;
    }

    @Override
    protected void onItemSelected(int position, String item) {
        if (amPmListener != null) {
            amPmListener.onAmPmChanged(this, isAm());
        }
    }

    public interface AmPmListener {
        void onAmPmChanged(WheelAmPmPicker picker, boolean isAm);
    }
}
