/*
 * Combines five wheel pickers (individual dates, a day range, hours, minutes and AM/PM) into one
 * LinearLayout and reads them back as a single Date. The constructor loads styled attributes,
 * inflates the layout, looks up the wheels, wires their listeners and then styles them through
 * updatePickers. Each of the five change handlers calls notifyDateChanged, which formats getDate()
 * for the listener, and schedules a delayed check that scrolls the wheels to minDate or maxDate
 * when the combined value lies outside them. rangeMode decides whether the day comes from the
 * range wheel or the individual-date wheel.
 */
package at.upstream.util.dateAndTimePickerDialog;

import android.content.Context;
import android.content.res.Resources;
import android.content.res.TypedArray;
import android.text.format.DateFormat;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import at.upstream.linzmobil.R;

import com.github.florent37.singledateandtimepicker.widget.WheelAmPmPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelHourPicker;
import com.github.florent37.singledateandtimepicker.widget.WheelMinutePicker;
import com.github.florent37.singledateandtimepicker.widget.WheelPicker;

import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.threeten.bp.DateTimeUtils;
import org.threeten.bp.OffsetDateTime;
import org.threeten.bp.ZoneId;

public class FlexibleDateAndTimePicker extends LinearLayout {

    /**
     * Passed to android.text.format.DateFormat when amPmMode is false; H gives hours 0 to 23.
     */
    public static final CharSequence DATE_TIME_FORMAT_24H = "dd MMM yyyy, H:mm";

    /**
     * Used when amPmMode is true; h gives hours 1 to 12 and a appends the AM/PM marker.
     */
    public static final CharSequence DATE_TIME_FORMAT_12H = "dd MMM yyyy, h:mm a";
    @NonNull
    public WheelHourPicker hourPicker;
    @NonNull
    public WheelAmPmPicker amPmPicker;
    @NonNull
    public WheelMinutePicker minutePicker;
    @NonNull
    public WheelDayRangePicker dayRangePicker;
    @NonNull
    public WheelIndividualDatePicker individualPicker;
    /**
     * Taken from the system 24-hour setting in the constructor; when true, getDate adds 12 to the
     * hour for PM and updatePickers can show the AM/PM wheel.
     */
    public boolean amPmMode;
    public boolean displayHours;
    public boolean displayMinutes;
    /**
     * Only has an effect while rangeMode is true, because the range wheel is hidden otherwise.
     */
    public boolean displayDays;
    /**
     * Checked by clampToMinDate 400 ms after each change; setMinDate also makes it the range
     * wheel's first day, while setMustBeOnFuture sets it without touching the wheel.
     */
    @Nullable
    public Date minDate;
    @Nullable
    public Date maxDate;
    public int textColor;
    public int selectedTextColor;
    public int selectorColor;
    public OnDateChangedListener listener;
    /**
     * Read from fdtpSelectorHeight and used only as the separator view's height, applied once in
     * the constructor.
     */
    public int pickerHeight;
    public int textSize;
    public boolean curved;
    public int visibleItemCount;
    /**
     * False by default, so the individual-date wheel supplies the day until setDateModeRange is
     * called.
     */
    public boolean rangeMode;
    /**
     * Stored by setDefaultDate but only handed to hourPicker on the next updatePickers call.
     */
    public Date defaultDate;
    public View separatorView;

    public FlexibleDateAndTimePicker(Context context) {
        this(context, null);
    }

    public FlexibleDateAndTimePicker(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public FlexibleDateAndTimePicker(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The flags must be set before loadAttributes, because it uses their current values as the
        // fallback when a display attribute is absent.
        displayDays = true;
        displayHours = displayMinutes = displayHours = true;
        loadAttributes(context, attrs);
        inflate(context, R.layout.util_layout_b, this);
        // Read after loadAttributes, so the system clock setting decides 12/24-hour mode here;
        // setIsAmPm can change it later.
        amPmMode = !DateFormat.is24HourFormat(context);

        individualPicker = findViewById(R.id.f);
        dayRangePicker = findViewById(R.id.c);
        minutePicker = findViewById(R.id.n);
        hourPicker = findViewById(R.id.e);
        amPmPicker = findViewById(R.id.a);
        separatorView = findViewById(R.id.d);
        // The separator's height comes from pickerHeight, i.e. fdtpSelectorHeight or its dimension
        // default.
        ViewGroup.LayoutParams params = separatorView.getLayoutParams();
        params.height = pickerHeight;
        separatorView.setLayoutParams(params);

        individualPicker.setOnIndividualDateSelectedListener(this::onIndividualDateSelected);
        dayRangePicker.setOnDaySelectedListener(this::onDaySelected);
        minutePicker.setOnMinuteChangedListener(this::onMinuteChanged);
        minutePicker.setOnFinishedLoopListener(this::onMinuteLoopFinished);
        hourPicker.setOnFinishedLoopListener(this::onHourLoopFinished);
        hourPicker.setHourChangedListener(this::onHourChanged);
        amPmPicker.setAmPmListener(this::onAmPmChanged);

        // updatePickers needs every wheel looked up first; hourPicker only serves as the handler
        // for posting, so the first bound check runs about 400 ms after construction.
        updatePickers();
        updateSelectorColor();
        scheduleDateClamp(hourPicker);
    }

    /**
     * Both checks read the combined date when they run, not when posted, so any later change
     * within the 400 ms is what gets checked.
     */
    public final void scheduleDateClamp(WheelPicker picker) {
        postClampToMinDate(picker);
        postClampToMaxDate(picker);
    }

    public final void postClampToMinDate(WheelPicker picker) {
        picker.postDelayed(this::clampToMinDate, 400L);
    }

    public final void postClampToMaxDate(WheelPicker picker) {
        picker.postDelayed(this::clampToMaxDate, 400L);
    }

    /**
     * Matches OnIndividualDateSelectedListener, which the individual wheel calls on every scroll
     * step, so bound checks are scheduled while scrolling too.
     */
    private void onIndividualDateSelected(WheelIndividualDatePicker picker, int position, String item) {
        notifyDateChanged();
        scheduleDateClamp(picker);
    }

    public void selectFirstIndividualDate() {
        individualPicker.setSelectedItemPosition(0);
    }

    public void selectIndividualDate(long dateInMillis) {
        individualPicker.selectDate(dateInMillis);
    }

    public void setDateModeRange() {
        setDateMode(true);
    }

    public void setDateModeIndividual() {
        setDateMode(false);
    }

    /**
     * Applies the same visibility rules as updatePickers; with rangeMode true and displayDays
     * false neither day wheel is visible, yet getDate still reads the range wheel.
     */
    private void setDateMode(boolean rangeMode) {
        this.rangeMode = rangeMode;
        individualPicker.setVisibility(rangeMode ? View.GONE : View.VISIBLE);
        dayRangePicker.setVisibility(displayDays && rangeMode ? View.VISIBLE : View.GONE);
    }

    private void onDaySelected(WheelDayRangePicker picker, int position, String day, Date date) {
        notifyDateChanged();
        scheduleDateClamp(picker);
    }

    private void onMinuteChanged(WheelMinutePicker picker, int position) {
        notifyDateChanged();
        scheduleDateClamp(picker);
    }

    /**
     * Carries minutes into hours: when the minute wheel reports a finished loop, the hour wheel
     * moves one position forward.
     */
    private void onMinuteLoopFinished(WheelMinutePicker picker) {
        hourPicker.scrollTo(hourPicker.getCurrentItemPosition() + 1);
    }

    /**
     * Carries hours into days on the range wheel, even in individual mode;
     * WheelDayRangePicker.scrollTo keeps the position inside its list when not cyclic.
     */
    private void onHourLoopFinished(WheelHourPicker picker) {
        dayRangePicker.scrollTo(dayRangePicker.getCurrentItemPosition() + 1);
    }

    private void onHourChanged(WheelHourPicker picker, int position) {
        notifyDateChanged();
        scheduleDateClamp(picker);
    }

    private void onAmPmChanged(WheelAmPmPicker picker, boolean isAm) {
        notifyDateChanged();
        scheduleDateClamp(picker);
    }

    public final void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray a = context.obtainStyledAttributes(attrs, R.styleable.FlexibleDateAndTimePicker);
        Resources res = getResources();
        // Each value falls back to an app resource or fixed default when the attribute is not set
        // in XML.
        textColor = a.getColor(R.styleable.FlexibleDateAndTimePicker_fdtpTextColor, res.getColor(R.color.util_color_c));
        selectedTextColor = a.getColor(R.styleable.FlexibleDateAndTimePicker_fdtpSelectedTextColor, res.getColor(R.color.util_color_a));
        selectorColor = a.getColor(R.styleable.FlexibleDateAndTimePicker_fdtpSelectorColor, res.getColor(R.color.util_color_b));
        pickerHeight = a.getDimensionPixelSize(R.styleable.FlexibleDateAndTimePicker_fdtpSelectorHeight, res.getDimensionPixelSize(R.dimen.b));
        textSize = a.getDimensionPixelSize(R.styleable.FlexibleDateAndTimePicker_fdtpTextSize, res.getDimensionPixelSize(R.dimen.a));
        curved = a.getBoolean(R.styleable.FlexibleDateAndTimePicker_fdtpCurved, false);
        // read but not applied
        a.getBoolean(R.styleable.FlexibleDateAndTimePicker_fdtpCyclic, true);
        a.getBoolean(R.styleable.FlexibleDateAndTimePicker_fdtpMustBeOnFuture, false);
        // Seven visible items when the attribute is absent.
        visibleItemCount = a.getInt(R.styleable.FlexibleDateAndTimePicker_fdtpVisibleItemCount, 7);
        // Fall back to the current field values, which the constructor has already set to true.
        displayDays = a.getBoolean(R.styleable.FlexibleDateAndTimePicker_fdtpDisplayDays, displayDays);
        displayMinutes = a.getBoolean(R.styleable.FlexibleDateAndTimePicker_fdtpDisplayMinutes, displayMinutes);
        displayHours = a.getBoolean(R.styleable.FlexibleDateAndTimePicker_fdtpDisplayHours, displayHours);
        // Recycled only after the last read, since the TypedArray cannot be used afterwards.
        a.recycle();
    }

    public final void updateSelectorColor() {
        separatorView.setBackgroundColor(selectorColor);
    }

    /**
     * Reapplies text colour, size, visible count and curvature to all five wheels and recomputes
     * visibility from rangeMode, amPmMode and the display flags, so every setter that changes one
     * of these fields calls it.
     */
    public final void updatePickers() {
        List<WheelPicker> pickers =
                Arrays.asList(individualPicker, dayRangePicker, minutePicker, hourPicker, amPmPicker);
        for (WheelPicker p : pickers) {
            p.setItemTextColor(textColor);
            p.setSelectedItemTextColor(selectedTextColor);
            p.setItemTextSize(textSize);
            p.setVisibleItemCount(visibleItemCount);
            p.setCurved(curved);
        }
        individualPicker.setVisibility(rangeMode ? View.GONE : View.VISIBLE);
        // The AM/PM wheel shows only when both 12-hour mode and hours are displayed.
        amPmPicker.setVisibility(amPmMode && displayHours ? View.VISIBLE : View.GONE);
        hourPicker.setIsAmPm(amPmMode);
        // A null defaultDate leaves the hour wheel's own default in place.
        if (defaultDate != null) hourPicker.setDefaultDate(defaultDate);
        hourPicker.setVisibility(displayHours ? View.VISIBLE : View.GONE);
        minutePicker.setVisibility(displayMinutes ? View.VISIBLE : View.GONE);
        dayRangePicker.setVisibility(rangeMode && displayDays ? View.VISIBLE : View.GONE);

    }

    public void setDayFormatter(SimpleDateFormat dayFormat) {
        if (dayFormat != null) {
            dayRangePicker.setDayFormat(dayFormat);
        }
    }

    /**
     * The text is built even without a listener; hour 2 PM and minute 5 give 2:05 PM in 12-hour
     * mode and 14:05 in 24-hour mode, after the day, month and year.
     */
    public final void notifyDateChanged() {
        Date date = getDate();
        String text = DateFormat.format(amPmMode ? DATE_TIME_FORMAT_12H : DATE_TIME_FORMAT_24H, date).toString();
        // Changes made while detached, such as selections during construction, are not reported.
        if (listener != null && isAttachedToWindow()) {
            listener.onDateChanged(text, date);
        }
    }

    /**
     * A null date is ignored; only the range, AM/PM, hour and minute wheels are positioned, so in
     * individual mode the day must be set with selectIndividualDate.
     */
    public void setSelectedDate(Date selectedDate) {
        if (selectedDate == null) {
            return;
        }

        dayRangePicker.setSelectedItemPosition(dayRangePicker.findIndexOfDate(selectedDate));
        amPmPicker.setSelectedItemPosition(amPmPicker.findIndexOfDate(selectedDate));
        hourPicker.setSelectedItemPosition(hourPicker.findIndexOfDate(selectedDate));
        minutePicker.setSelectedItemPosition(minutePicker.findIndexOfDate(selectedDate));
    }

    private void scrollPickersToDate(Date date) {
        amPmPicker.scrollTo(amPmPicker.findIndexOfDate(date));
        dayRangePicker.scrollTo(dayRangePicker.findIndexOfDate(date));
        hourPicker.scrollTo(hourPicker.findIndexOfDate(date));
        minutePicker.scrollTo(minutePicker.findIndexOfDate(date));
    }

    /**
     * Posting defers the scrolls until after the current message, which is how the clamp checks
     * move the wheels.
     */
    public void scrollToDateDeferred(Date date) {
        post(() -> scrollPickersToDate(date));
    }

    /**
     * The hour is converted to 24-hour form first: hour 3 with PM selected becomes 15. Day, month,
     * year, seconds and milliseconds come from the day wheel's Date, or from the current moment
     * when that is null, and only hour and minute are overwritten.
     */
    public Date getDate() {
        int hour = hourPicker.getCurrentHour();
        int offsetHour = amPmMode && amPmPicker.isPm() ? hour + 12 : hour;
        int minutes = minutePicker.getCurrentMinute();
        Calendar calendar = Calendar.getInstance();
        Date dayDate = rangeMode ? dayRangePicker.getCurrentDate() : individualPicker.getDate();
        // A null day, such as from an empty individual list or an unparsable range item, leaves
        // today's date.
        if (dayDate != null) calendar.setTime(dayDate);
        calendar.set(Calendar.HOUR_OF_DAY, offsetHour);
        calendar.set(Calendar.MINUTE, minutes);
        return calendar.getTime();
    }

    /**
     * Converts getDate() using the device's default time zone.
     */
    public OffsetDateTime getOffsetDateTime() {
        return OffsetDateTime.ofInstant(DateTimeUtils.toInstant(getDate()),
                ZoneId.systemDefault());
    }

    /**
     * The wheel keeps the given list itself, so later changes to it by the caller affect what
     * getDate returns.
     */
    public void setIndividualDates(List<Date> availableDates, boolean showTime) {
        individualPicker.setDates(availableDates, showTime);
    }

    public void setHoursStep(int step) {
        hourPicker.setStepSizeHours(step);
    }

    public void setStepMinutes(int step) {
        minutePicker.setStepSizeMinutes(step);
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
        updatePickers();
    }

    public void setSelectedTextColor(int selectedTextColor) {
        this.selectedTextColor = selectedTextColor;
        updatePickers();
    }

    public void setSelectorColor(int selectorColor) {
        this.selectorColor = selectorColor;
        updateSelectorColor();
    }

    public void setTextSize(int textSize) {
        this.textSize = textSize;
        updatePickers();
    }

    public void setCurved(boolean curved) {
        this.curved = curved;
        updatePickers();
    }

    public void setCyclic(boolean cyclic) {
        updatePickers();
    }

    /**
     * minDate becomes the moment of the call; false leaves any existing minDate unchanged, and the
     * range wheel's bounds are not changed either way.
     */
    public void setMustBeOnFuture(boolean mustBeOnFuture) {
        if (mustBeOnFuture) {
            minDate = Calendar.getInstance().getTime();
        }
    }

    public void setDisplayMinutes(boolean display) {
        displayMinutes = display;
        updateSelectorColor();
        updatePickers();
    }

    public void setDisplayHours(boolean display) {
        displayHours = display;
        updateSelectorColor();
        updatePickers();
    }

    public void setDisplayDays(boolean displayDays) {
        this.displayDays = displayDays;
        updateSelectorColor();
        updatePickers();
    }

    public void setIsAmPm(boolean isAmPm) {
        amPmMode = isAmPm;
        updateSelectorColor();
        updatePickers();
    }

    public void setVisibleItemCount(int visibleItemCount) {
        this.visibleItemCount = visibleItemCount;
        updatePickers();
    }

    /**
     * Takes effect only when a later call runs updatePickers, such as setTextColor.
     */
    public void setDefaultDate(Date date) {
        defaultDate = date;
    }

    public void setMinDate(Date minDate) {
        this.minDate = minDate;
        dayRangePicker.setFrom(minDate);
    }

    public void setMaxDate(Date maxDate) {
        this.maxDate = maxDate;
        dayRangePicker.setTo(maxDate);
    }

    public void setListener(OnDateChangedListener listener) {
        this.listener = listener;
    }

    public Date getMinDate() {
        return this.minDate;
    }

    public Date getMaxDate() {
        return this.maxDate;
    }

    /**
     * Enables or disables every wheel along with the layout, so none can be scrolled when
     * disabled.
     */
    @Override
    public void setEnabled(boolean enabled) {
        super.setEnabled(enabled);
        individualPicker.setEnabled(enabled);
        dayRangePicker.setEnabled(enabled);
        minutePicker.setEnabled(enabled);
        hourPicker.setEnabled(enabled);
        amPmPicker.setEnabled(enabled);
    }

    /**
     * Runs on the posted delay; if the combined date is earlier than minDate the wheels are
     * scrolled to minDate.
     */
    private void clampToMinDate() {
        if (minDate != null && isBeforeMinDate(getDate())) {
            scrollToDateDeferred(minDate);
        }
    }

    private void clampToMaxDate() {
        if (maxDate != null && isAfterMaxDate(getDate())) {
            scrollToDateDeferred(maxDate);
        }
    }

    public interface OnDateChangedListener {
        void onDateChanged(String displayed, Date selectedDate);
    }

    /**
     * Returns null when the individual wheel has no date at its position; otherwise converts that
     * date with the device's default zone.
     */
    public OffsetDateTime getIndividualOffsetDateTime() {
        if (individualPicker.getDate() == null) return null;
        return OffsetDateTime.ofInstant(DateTimeUtils.toInstant((individualPicker.getDate())),
                ZoneId.systemDefault());
    }

    /**
     * Requires a non-null maxDate, which clampToMaxDate checks; with maxDate at 10:30:45, a date
     * at 10:30:59 is not after it since both become 10:30:00, while 10:31:00 is.
     */
    public final boolean isAfterMaxDate(Date date) {
        //clear seconds and millis before comparing
        Calendar maxDateCalendar = Calendar.getInstance();
        maxDateCalendar.setTime(maxDate);
        maxDateCalendar.set(Calendar.MILLISECOND, 0);
        maxDateCalendar.set(Calendar.SECOND, 0);

        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        dateCalendar.set(Calendar.MILLISECOND, 0);
        dateCalendar.set(Calendar.SECOND, 0);
        return dateCalendar.after(maxDateCalendar);
    }

    /**
     * Requires a non-null minDate, which clampToMinDate checks; comparison is at minute precision,
     * so 10:29:59 is before a minDate of 10:30:10 but 10:30:05 is not.
     */
    public final boolean isBeforeMinDate(Date date) {
        //clear seconds and millis before comparing
        Calendar minDateCalendar = Calendar.getInstance();
        minDateCalendar.setTime(minDate);
        minDateCalendar.set(Calendar.MILLISECOND, 0);
        minDateCalendar.set(Calendar.SECOND, 0);

        Calendar dateCalendar = Calendar.getInstance();
        dateCalendar.setTime(date);
        dateCalendar.set(Calendar.MILLISECOND, 0);
        dateCalendar.set(Calendar.SECOND, 0);
        return dateCalendar.before(minDateCalendar);
    }
}
