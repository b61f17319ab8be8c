/*
 * Turns weekday bitmasks, time spans, periods and opening times into display text, and most
 * functions return a pair of strings: a compact visual form first and a fuller spoken form for
 * accessibility second. describeOpeningTimes depends on describeActiveDays, which reads weekDaysOf
 * and formats each day through the formatWeekday extension. describeFromNowIn and describeFromNow
 * both feed describeBetween. Labels come from Android string and plural resources, either through
 * a passed Context or through App.instance.
 */
package at.upstream.citymobil.common

import android.annotation.SuppressLint
import android.content.Context
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.common.OpeningTime
import at.upstream.linzmobil.R
import java.text.DateFormatSymbols
import java.util.Calendar
import java.util.Locale
import java.util.concurrent.TimeUnit
import org.threeten.bp.Duration
import org.threeten.bp.LocalDateTime
import org.threeten.bp.LocalTime
import org.threeten.bp.Period
import org.threeten.bp.format.DateTimeFormatter
import org.threeten.bp.format.FormatStyle
import org.threeten.bp.temporal.ChronoField

object TimeUtil {
    /**
     * Groups the active days into runs of consecutive days, taken in the order Weekday.values()
     * yields them. A run of length one becomes a single short name, and a longer run becomes
     * "first–last". The spoken form joins the long names with the ticket_time_to_label text. Both
     * strings are empty when no day is active.
     */
    fun describeActiveDays(
            context: Context,
            activeDays: Int,
            showHolidays: Boolean = false
    ): Pair<String, String> {
        // One shared symbol table serves every formatWeekday call in this loop.
        val moveSymbols = DateFormatSymbols()
        val describedDays = ArrayList<String>()
        val accessibilityDays = ArrayList<String>()
        val leadingText = context.getString(R.string.ticket_time_to_label)
        // These two bounds mark the run still being collected; both are null when no run is open.
        var lowerBound: Weekday? = null
        var upperBound: Weekday? = null

        // Split the active days into sequences of consecutive days.
        weekDaysOf(activeDays).forEach { (weekday, isWorkDay) ->
            if (isWorkDay) {
                if (lowerBound == null) {
                    lowerBound = weekday
                }
                upperBound = weekday
            }

            // A run closes at the first inactive day or at Sunday, whichever comes first. Without
            // the Sunday check, a run still open at that point would be closed only by a later
            // inactive day.
            if ((!isWorkDay || weekday == Weekday.Sunday) &&
                    lowerBound != null &&
                    upperBound != null
            ) {
                if (lowerBound != upperBound) {
                    val lowerShort = lowerBound!!.calendarDay.formatWeekday(true, moveSymbols, showHoliday = showHolidays, context = context)
                    val lowerLong = lowerBound!!.calendarDay.formatWeekday(false, moveSymbols, showHoliday = showHolidays, context = context)
                    val upperShort = upperBound!!.calendarDay.formatWeekday(true, moveSymbols, showHoliday = showHolidays, context = context)
                    val upperLong = upperBound!!.calendarDay.formatWeekday(false, moveSymbols, showHoliday = showHolidays, context = context)

                    describedDays.add("$lowerShort–$upperShort")
                    accessibilityDays.add("$lowerLong $leadingText $upperLong")
                } else {
                    describedDays.add(lowerBound!!.calendarDay.formatWeekday(true, moveSymbols, showHoliday = showHolidays, context = context))
                    accessibilityDays.add(lowerBound!!.calendarDay.formatWeekday(false, moveSymbols, showHoliday = showHolidays, context = context))
                }

                // The reset lets the next active day start a new run instead of extending this
                // one.
                lowerBound = null
                upperBound = null
            }
        }
        return describedDays.joinToString(", ") to accessibilityDays.joinToString(", ")
    }

    /**
     * Measures from the current local date-time to a point millis milliseconds later.
     * ChronoField.MILLI_OF_DAY's base unit is milliseconds.
     */
    fun describeFromNow(
            context: Context,
            millis: Long
    ): Pair<String, String> {
        val start = LocalDateTime.now()
        val end = start.plus(millis, ChronoField.MILLI_OF_DAY.baseUnit)
        return describeBetween(context, start, end)
    }

    fun describeFromNowIn(
            context: Context,
            amount: Long,
            timeUnit: TimeUnit
    ) = describeFromNow(context, timeUnit.toMillis(amount))

    @SuppressLint("DefaultLocale")
    fun describeBetween(
            context: Context,
            start: LocalDateTime,
            end: LocalDateTime
    ): Pair<String, String> {
        // Years and months come from the calendar-date Period. Days and smaller units come from
        // the exact Duration, so a span that crosses midnight can count as one Period day but zero
        // Duration days.
        val period = Period.between(
                start.toLocalDate(),
                end.toLocalDate()
        )
        var remainingPeriod = period
        val yearsBetween = remainingPeriod.years
        remainingPeriod = remainingPeriod.minusYears(yearsBetween.toLong())
        val monthsBetween = remainingPeriod.months
        remainingPeriod = remainingPeriod.minusMonths(monthsBetween.toLong())
        remainingPeriod = remainingPeriod.minusMonths(monthsBetween.toLong())
        val daysBetween = remainingPeriod.days

        // For example, a span of 1 day 3 h 20 min gives daysDuration 1, hoursBetween 3 and
        // minutesBetween 20. The when block below then shows only days and hours.
        var remainingDuration = Duration.between(start, end)
        val daysDuration = remainingDuration.toDays().toInt()
        remainingDuration = remainingDuration.minusDays(daysDuration.toLong())
        val hoursBetween = remainingDuration.toHours().toInt()
        remainingDuration = remainingDuration.minusHours(hoursBetween.toLong())
        val minutesBetween = remainingDuration.toMinutes().toInt()

        val spacedDescription = StringBuilder()
        val singularDescription = StringBuilder()
        var firstUnit = ""
        var secondUnit = ""
        var firstAccessibilityUnit = ""
        var secondAccessibilityUnit = ""

        // Picks the largest non-zero unit as the first part and the next smaller unit as an
        // optional second part. Every smaller unit is dropped: a span of a year and some months
        // never shows days.
        when {
            yearsBetween >= 1 -> {
                firstUnit = String.format(context.resources.getQuantityString(R.plurals.number_years_plural, yearsBetween), yearsBetween)
                firstAccessibilityUnit = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_years_plural, yearsBetween), yearsBetween)
                if (monthsBetween > 0) {
                    secondUnit = String.format(context.getString(R.string.number_months), monthsBetween)
                    secondAccessibilityUnit = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_months_plural, monthsBetween), monthsBetween)
                }
            }
            monthsBetween >= 1 -> {
                firstUnit = String.format(context.getString(R.string.number_months), monthsBetween)
                firstAccessibilityUnit = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_months_plural, monthsBetween), monthsBetween)
                if (daysBetween > 0) {
                    secondUnit = String.format(context.getString(R.string.number_days), daysBetween)
                    secondAccessibilityUnit = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_days_plural, daysBetween), daysBetween)
                }
            }
            daysDuration >= 1 -> {
                firstUnit = String.format(context.getString(R.string.number_days), daysDuration)
                firstAccessibilityUnit = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_days_plural, daysDuration), daysDuration)
                if (hoursBetween > 0) {
                    secondUnit = String.format(context.getString(R.string.number_hour), hoursBetween)
                    secondAccessibilityUnit = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_hours_plural, hoursBetween), hoursBetween)
                }
            }
            else -> {
                if (hoursBetween >= 1) {
                    firstUnit =
                            String.format(context.getString(R.string.number_hour), hoursBetween)
                    firstAccessibilityUnit = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_hours_plural,
                            hoursBetween), hoursBetween)
                    if (minutesBetween > 0) {
                        secondUnit =
                                String.format(context.getString(R.string.number_minutes), minutesBetween)
                        secondAccessibilityUnit = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_minutes_plural,
                                minutesBetween), minutesBetween)
                    }
                } else if (minutesBetween >= 1) {
                    firstUnit =
                            String.format(context.getString(R.string.number_minutes), minutesBetween)
                    firstAccessibilityUnit = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_minutes_plural,
                            minutesBetween), minutesBetween)
                } else {
                    firstUnit = String.format(context.getString(R.string.number_minutes), 0)
                    firstAccessibilityUnit = String.format(context.resources.getQuantityString(R.plurals.accessibility_number_minutes_plural,
                            0), 0)
                }
            }
        }

        spacedDescription.append(firstUnit)
        singularDescription.append(firstAccessibilityUnit)

        // The second unit is added only when it was set. The visual text uses a space as the
        // separator and the spoken text uses a comma.
        if (secondUnit.isNotEmpty()) {
            spacedDescription.append(" $secondUnit")
            singularDescription.append(", $secondAccessibilityUnit")
        }
        return spacedDescription.toString() to singularDescription.toString()
    }

    /**
     * Shows only months and days, so any years in the period are ignored. When both are zero, both
     * strings are empty. Visual units come from the number_* format strings, while the spoken form
     * is the plain number followed by the accessibility unit label.
     */
    fun describeMonthsAndDays(period: Period): Pair<String, String> {
        val spacedDescription = StringBuilder()
        val commaDescription = StringBuilder()
        if (period.months > 0) {
            spacedDescription.append(String.format(App.instance.getString(R.string.number_months), period.months))
            commaDescription.append("${period.months} ${App.instance.getString(R.string.accessibility_label_unit_months)}")
        }

        if (period.days > 0) {
            if (spacedDescription.isNotEmpty()) {
                spacedDescription.append(" ")
                commaDescription.append(", ")
            }
            spacedDescription.append(String.format(App.instance.getString(R.string.number_days), period.days))
            commaDescription.append("${period.days} ${App.instance.getString(R.string.accessibility_label_unit_days)}")
        }

        return (spacedDescription.toString()) to (commaDescription.toString())
    }

    /**
     * A period with at least one year is described in years and months and loses its days. Any
     * other period is described in months and days.
     */
    fun describePeriod(period: Period) = if (period.years > 0)
        describeYearsAndMonths(period)
    else
        describeMonthsAndDays(period)

    /**
     * Same layout as describeMonthsAndDays one unit higher. The year text uses a plural resource,
     * and days are never shown.
     */
    @SuppressLint("DefaultLocale")
    fun describeYearsAndMonths(period: Period): Pair<String, String> {
        val spacedDescription = StringBuilder()
        val commaDescription = StringBuilder()
        if (period.years > 0) {
            spacedDescription.append(String.format(App.instance.resources.getQuantityString(R.plurals.number_years_plural, period.years), period.years))
            commaDescription.append("${period.years} ${App.instance.getString(R.string.accessibility_label_unit_years)}")
        }

        if (period.months > 0) {
            if (spacedDescription.isNotEmpty()) {
                spacedDescription.append(" ")
                commaDescription.append(", ")
            }
            spacedDescription.append(String.format(App.instance.getString(R.string.number_months), period.months))
            commaDescription.append("${period.months} ${App.instance.getString(R.string.accessibility_label_unit_months)}")
        }

        return (spacedDescription.toString()) to (commaDescription.toString())
    }

    /**
     * Parses an ISO time such as "08:30" or "08:30:15" and formats it in the default locale's
     * short time style. Input that does not parse throws a DateTimeParseException.
     */
    fun formatTime(time: String) = LocalTime.parse(time, DateTimeFormatter.ISO_TIME).format(DateTimeFormatter.ofLocalizedTime(FormatStyle.SHORT).withLocale(Locale.getDefault()))

    /**
     * A day counts as active only when every bit of its bitmask is set in activeDays, so extra
     * bits in activeDays do not matter.
     */
    fun weekDaysOf(activeDays: Int) = ArrayList(Weekday.values().map { weekday->
        weekday to ((weekday.bitmask and activeDays) == weekday.bitmask)
    })

    fun formatTimeRange(startTime: String, endTime: String) = "${formatTime(startTime)}–${formatTime(endTime)}"

    /**
     * Each opening time becomes its day ranges, a space, the start–end range and, when infoText is
     * not blank, a new line holding that text. The entries are then joined with new lines, once
     * for the visual strings and once for the spoken strings.
     */
    fun describeOpeningTimes(openingTimes: List<OpeningTime>, context: Context): Pair<String, String> {
        val times = ArrayList<Pair<String, String>>(openingTimes.map { openingTime ->
            val days = describeActiveDays(context, openingTime.activeDays, showHolidays = true)
            val timeRange = " ${formatTimeRange(openingTime.startTime, openingTime.endTime)}"
            val infoText = if(openingTime.infoText.isBlank()) "" else "\n${openingTime.infoText}"
            (days.first + timeRange + infoText) to (days.second + timeRange + infoText)
        })

        return times.joinToString("\n", transform = Pair<String, String>::first) to times.joinToString("\n", transform = Pair<String, String>::second)
    }

    /**
     * The receiver indexes DateFormatSymbols' weekday arrays, which are indexed by Calendar day
     * constants (SUNDAY = 1 to SATURDAY = 7). Index 0 in those arrays holds an empty entry.
     */
    fun Int.formatWeekday(
            shortName: Boolean,
            symbols: DateFormatSymbols = DateFormatSymbols(),
            uppercase: Boolean = false,
            showHoliday: Boolean = false,
            context: Context? = null
    ): String {
        var content = if (shortName) symbols.shortWeekdays[this] else symbols.weekdays[this]
        if (uppercase)
            content = content.uppercase(Locale.getDefault())
        // Periods are stripped only when the default locale equals Locale.GERMAN or Locale.GERMANY
        // exactly. Other German regional locales keep them.
        if (listOf(Locale.GERMAN, Locale.GERMANY).contains(Locale.getDefault()))
            content = content.replace(".", "")
        // The holiday suffix needs a context to load its text, so without one Sunday stays plain
        // even when showHoliday is true.
        if(showHoliday && (this == Calendar.SUNDAY && context != null))
            content = "$content, ${context.getString(R.string.global_day_holiday)}"
        return content
    }

}
