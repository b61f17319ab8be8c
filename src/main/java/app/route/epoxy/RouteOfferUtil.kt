/*
 * Maps each RouteOffer variant to the label, icon and action the route screens use for it. The
 * label and icon functions are when expressions with no else branch, so each variant must be
 * handled explicitly there.
 */
package app.route.epoxy

import android.app.Activity
import android.content.Context
import androidx.annotation.DrawableRes
import app.navigation.TicketNavigator
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.common.IntentUtil
import at.upstream.citymobil.common.OperatorUtil
import at.upstream.citymobil.common.TicketUtil
import at.upstream.linzmobil.R
import at.upstream.route.api.model.offer.RouteOffer

fun RouteOffer.getAccessibilityLabel(context: Context): String {
    val operator = Operator.findOperator(provider)
    // Uses the same lookup as RouteOfferItem's name text: the operator's name resource if one
    // exists, otherwise the raw provider string. The result is inserted into the label template
    // for the offer's variant.
    val operatorName = OperatorUtil.getOperatorResIds(operator).second?.let { context.getString(it) } ?: provider
    // The app and website ticket shops share one shop label, so both are announced the same way.
    return when (this@getAccessibilityLabel) {
        is RouteOffer.Phone -> context.getString(
            R.string.accessibility_label_call,
            operatorName
        )
        is RouteOffer.TicketShopApp ->
            context.getString(
                R.string.accessibility_label_shop,
                operatorName
            )
        is RouteOffer.TicketShopWebsite -> context.getString(
            R.string.accessibility_label_shop,
            operatorName
        )
        is RouteOffer.Website -> context.getString(R.string.mobility_service_url, operatorName)
    }
}

/**
 * Both ticket shop variants share the ticket icon.
 */
@DrawableRes
fun RouteOffer.getIconRes(): Int =
    when (this@getIconRes) {
        is RouteOffer.Phone -> R.drawable.icon_call_button_inline_focused
        is RouteOffer.TicketShopApp -> R.drawable.ic_ticket_white
        is RouteOffer.TicketShopWebsite -> R.drawable.ic_ticket_white
        is RouteOffer.Website -> R.drawable.ic_link
    }


/**
 * Phone offers dial the offer's number, and both website kinds open their url. The app variant
 * uses none of its own fields and opens the ticket shop through the navigator with an empty list.
 */
fun RouteOffer.openOffer(activity: Activity, ticketing: TicketNavigator) {
    when (this@openOffer) {
        is RouteOffer.Phone -> IntentUtil.dialPhone(activity, this@openOffer.phone)
        is RouteOffer.TicketShopApp -> TicketUtil.openTicketShop(ticketing, activity, listOf())
        is RouteOffer.TicketShopWebsite -> IntentUtil.openUrl(activity, this@openOffer.url)
        is RouteOffer.Website -> IntentUtil.openUrl(activity, this@openOffer.url)
    }
}
