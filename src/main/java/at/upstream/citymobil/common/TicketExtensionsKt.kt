/*
 * Works out a ticket's operator, category and single-ride status by matching its name against
 * regexes, and its remaining time from the validity period that covers the current moment. The CAT
 * check comes before the airport check in both operator and type, so a name that matches both
 * counts as CAT.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.lines.Operator
import java.util.Locale
import java.util.regex.Pattern
import org.threeten.bp.Instant
import org.threeten.bp.OffsetDateTime
import app.navigation.TicketInfo

val TicketInfo.operator: Operator
    get() = when {
        isCatTicket -> Operator.cat
        isViennaAirportTicket -> Operator.viennaAirportLine
        else -> Operator.default
    }

inline val TicketInfo.remainingValiditySeconds: Long
    get() = validities.firstOrNull { it.isValidNow }?.run { validTo.toInstant().epochSecond - Instant.now().epochSecond + 59 } ?: 0

inline val TicketInfo.type: TicketUtil.TicketCategory
    get() = when {
        isCatTicket -> TicketUtil.TicketCategory.CAT
        isViennaAirportTicket -> TicketUtil.TicketCategory.VAL
        isMainTicket -> TicketUtil.TicketCategory.MAIN
        else -> TicketUtil.TicketCategory.UNKNOWN
    }

inline val TicketInfo.isCatTicket: Boolean get() = Pattern.matches(TicketUtil.TicketCategory.CAT.regex, name)

/**
 * True for every name that matches neither the CAT regex nor the airport regex.
 */
inline val TicketInfo.isMainTicket: Boolean
    get() {
        return !Pattern.matches(TicketUtil.TicketCategory.CAT.regex, name) &&
                !Pattern.matches(TicketUtil.TicketCategory.VAL.regex, name)
    }

inline val TicketInfo.isSingleRideTicket: Boolean
    get() {
        val isRouteBased = productType == TicketInfo.ProductType.ROUTE_BASED
        val singleRideRegex = TicketUtil.RideTicketKind.SINGLE_RIDE.regex
        // Only the lowercased name is matched, so the single-ride regex never sees capital
        // letters. Route-based products count as single rides whatever their name.
        val nameMatchSingleRide = Pattern.matches(singleRideRegex, name.lowercase(Locale.getDefault()))
        return isRouteBased || nameMatchSingleRide
    }

inline val TicketInfo.isViennaAirportTicket: Boolean get() = Pattern.matches(TicketUtil.TicketCategory.VAL.regex, name)

val TicketInfo.Validity.isValidNow: Boolean
    get() {
        val now = OffsetDateTime.now()
        // Both bounds are exclusive, so a period that starts or ends exactly now is not valid.
        return validFrom.isBefore(now) && validTo.isAfter(now)
    }
val TicketInfo.hasActivePeriod get() = validities.any { it.isValidNow }
