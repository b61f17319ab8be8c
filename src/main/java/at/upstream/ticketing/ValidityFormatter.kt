/*
 * Formats a validity date for display. Date-based validity types use the date-only FULL pattern
 * and the others use FULL_TIME, which includes the time.
 */
package at.upstream.ticketing

import android.content.Context
import at.upstream.api.model.salsa.configurator.TicketValidity
import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.common.DateUtil
import at.upstream.common.formatOffsetDateTime
import org.threeten.bp.OffsetDateTime
import timber.log.Timber

internal object ValidityFormatter {

    fun formatTicketValidity(context: Context, date: OffsetDateTime, validity: TicketValidity?): CharSequence {
        // Matches the raw type string: DATE and DATE_LIST give FULL, while any other string or a
        // null validity gives FULL_TIME.
        val isDateOnly = when (validity?.type) {
            "DATE_LIST" -> true
            "DATE" -> true
            else -> false
        }
        return date.formatOffsetDateTime(context, if (isDateOnly) DateUtil.DatePattern.FULL else DateUtil.DatePattern.FULL_TIME)
    }

    fun formatValidity(context: Context, date: OffsetDateTime, validity: Validity?): CharSequence {
        val isDateOnly: Boolean
        when (validity) {
            is Validity.DateList -> isDateOnly = true
            is Validity.Date -> isDateOnly = true
            is Validity.Now -> isDateOnly = false
            is Validity.DateTime -> isDateOnly = false
            else -> {
                Timber.w("Validity not available")
                return ""
            }
        }
        return date.formatOffsetDateTime(context, if (isDateOnly) DateUtil.DatePattern.FULL else DateUtil.DatePattern.FULL_TIME)
    }
}
