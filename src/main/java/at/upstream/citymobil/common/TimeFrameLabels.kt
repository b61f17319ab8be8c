package at.upstream.citymobil.common

import android.content.Context
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.linzmobil.R

/**
 * The active days of a time frame as (shown text, content description), e.g. "Mon–Fri".
 */
fun TimeFrame.toActiveDaysLabel(context: Context): Pair<String, String> =
    TimeUtil.describeActiveDays(context, activeDays)

/**
 * The time of a time frame as "start–end"; a time frame without a time lasts all day.
 */
fun TimeFrame.toTimeLabel(context: Context): String =
    time?.let { TimeUtil.formatTimeRange(it.start, it.end) }
        ?: context.getString(R.string.notification_allday)
