/*
 * Formats dates with patterns taken from string resources, and converts date-times to and from
 * epoch milliseconds using the device's default zone for local times and for the offset of
 * converted instants.
 */
package at.upstream.common

import android.content.Context
import org.threeten.bp.Instant
import org.threeten.bp.LocalDate
import org.threeten.bp.LocalDateTime
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneId
import org.threeten.bp.format.DateTimeFormatter

fun LocalDate.formatLocalDate(context: Context, format: DateUtil.DatePattern = DateUtil.DatePattern.LONG): String {
    val formatPattern = context.getString(format.patternResId)
    return this.format(DateTimeFormatter.ofPattern(formatPattern))
}

fun OffsetDateTime.formatOffsetDateTime(context: Context, format: DateUtil.DatePattern): String {
    val formatPattern = context.getString(format.patternResId)

    return this.format(DateTimeFormatter.ofPattern(formatPattern))
}

fun LocalDateTime.localDateTimeToEpochMillis(): Long {
    // The system zone's offset for this local date-time is applied, so a local 12:00 in a zone at
    // +02:00 becomes the instant 10:00 UTC.
    return this.toInstant(ZoneId.systemDefault().rules.getOffset(this)).toEpochMilli()
}

fun OffsetDateTime.offsetDateTimeToEpochMillis(): Long {
    return this.toInstant().toEpochMilli()
}

fun Long.epochMillisToOffsetDateTime(): OffsetDateTime {
    // The offset is taken for this instant, so across a daylight-saving change the
    // result gets the offset in effect at that instant.
    val systemOffset = ZoneId.systemDefault().rules.getOffset(Instant.ofEpochMilli(this))
    return OffsetDateTime.ofInstant(Instant.ofEpochMilli(this), systemOffset)
}
