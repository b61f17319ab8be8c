/*
 * Formats dates as text using patterns stored as string resources, chosen through DatePattern and
 * applied in the device's default locale. A LocalDate is first turned into a Date through a
 * Calendar and then passed to format, which builds a SimpleDateFormat from the selected pattern.
 */
package at.upstream.common

import at.upstream.linzmobil.R
import android.content.Context
import androidx.annotation.StringRes
import java.text.SimpleDateFormat
import java.util.Calendar
import java.util.Date
import java.util.Locale
import org.threeten.bp.LocalDate

class DateUtil {

    companion object {

        fun formatLocalDate(context: Context, localDate: LocalDate, format: DatePattern = DatePattern.LONG): String {
            val calendar = Calendar.getInstance()
            // Calendar months are zero-based, so March (monthValue 3) is set as 2; the time of day
            // stays at the current time from getInstance.
            calendar.set(localDate.year, localDate.monthValue - 1, localDate.dayOfMonth)
            return format(context, calendar.time, format)
        }

        fun format(context: Context, date: Date, format: DatePattern): String {
            val dateFormat = SimpleDateFormat(context.getString(format.patternResId), Locale.getDefault())
            return dateFormat.format(date)
        }

    }

    enum class DatePattern(@StringRes val patternResId: Int) {
        HOURS(R.string.g0),
        MINUTES(R.string.h0),
        TIME(R.string.f0),
        FULL(R.string.h),
        FULL_TIME(R.string.l),
        LONG(R.string.i),
        LONG_TIME(R.string.m),
        MEDIUM(R.string.j),
        MEDIUM_TIME(R.string.n),
        SHORT(R.string.k),
        SHORT_TIME(R.string.o),
        FULL_MONTH_YEAR(R.string.W),
        FULL_MONTH(R.string.U),
        FULL_MONTH_TIME(R.string.V)
    }

}
