/*
 * Moshi adapter that converts JSON strings to and from OffsetDateTime, using the ISO offset form
 * in both directions.
 */
package at.upstream.api.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.format.DateTimeFormatter

class OffsetDateTimeAdapter {
    private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_OFFSET_DATE_TIME

    @FromJson
    fun fromJson(json: String): OffsetDateTime = OffsetDateTime.parse(json, formatter)

    @ToJson
    fun toJson(date: OffsetDateTime): String = formatter.format(date)
}
