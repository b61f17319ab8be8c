/*
 * Moshi adapter that converts JSON strings to and from LocalDateTime in ISO local-date-time form,
 * with no offset or zone.
 */
package at.upstream.api.adapter

import com.squareup.moshi.FromJson
import com.squareup.moshi.ToJson
import org.threeten.bp.LocalDateTime
import org.threeten.bp.format.DateTimeFormatter

class LocalDateTimeAdapter {
    private val formatter: DateTimeFormatter = DateTimeFormatter.ISO_LOCAL_DATE_TIME

    @FromJson
    fun fromJson(json: String): LocalDateTime = LocalDateTime.parse(json)

    @ToJson
    fun toJson(date: LocalDateTime): String = formatter.format(date)
}
