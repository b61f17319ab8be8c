package app.ticketing2

import android.content.Context
import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.common.CurrencyUtil

/**
 * Text that screen readers speak for an offer or a ticket: its title and its price.
 */
object OfferDescriber {
    fun describe(offer: Offer, context: Context): String =
        listOfNotNull(offer.title, CurrencyUtil.formatAmount(offer.price), offer.formatVat(context))
            .joinToString(", ")

    fun describe(ticket: Ticket, context: Context): String =
        listOfNotNull(ticket.title, ticket.price?.let { CurrencyUtil.formatAmount(it) })
            .joinToString(", ")
}

fun Offer.getContentDescription(context: Context): String = OfferDescriber.describe(this, context)
