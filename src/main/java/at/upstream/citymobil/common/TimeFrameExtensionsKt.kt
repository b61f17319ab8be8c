/*
 * Builds display labels for a notification time frame: a pair that describes its active days, and
 * its time range, or the all-day text when no time is set.
 */
package at.upstream.citymobil.common

import android.content.Context
import at.upstream.citymobil.api.model.notifications.TimeFrame
import at.upstream.linzmobil.R

fun TimeFrame.activeDaysLabel(context: Context): Pair<String, String> =
    TimeUtil.describeActiveDays(context, activeDays)

fun TimeFrame.timeLabel(context: Context): String =
    time?.run { TimeUtil.formatTimeRange(start, end) } ?: context.getString(R.string.notification_allday)
