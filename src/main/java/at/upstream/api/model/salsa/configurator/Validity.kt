/*
 * Sealed hierarchy of validity kinds, each carrying a ValidityDuration. The base holds an optional
 * time window and a list of dates, and subclasses override these with non-null values where they
 * need them.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime

@JsonClass(generateAdapter = false)
sealed class Validity(type: String,
               open val min: OffsetDateTime? = OffsetDateTime.now(),
               open val max: OffsetDateTime? = null,
               open val dates: List<OffsetDateTime> = emptyList()) {

    companion object

    @JsonClass(generateAdapter = true)
    data class Now(val validityDuration: ValidityDuration) : Validity("NOW")

    @JsonClass(generateAdapter = true)
    data class Date(
        override val min: OffsetDateTime,
        override val max: OffsetDateTime,
        val validityDuration: ValidityDuration
    ) : Validity("DATE", min, max)

    @JsonClass(generateAdapter = true)
    data class DateTime(
        override val min: OffsetDateTime,
        override val max: OffsetDateTime,
        val validityDuration: ValidityDuration
    ) : Validity("DATE_TIME", min, max)

    @JsonClass(generateAdapter = true)
    data class DateList(
        override val dates: List<OffsetDateTime>,
        val validityDuration: ValidityDuration
    ) : Validity("DATE_LIST", dates = dates)
}
