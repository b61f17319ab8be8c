/*
 * Describes one action shown on a detail view, such as calling, opening a shop link, buying a
 * ticket or following a deep link, built from an optional offer and optional ticket. The secondary
 * constructor derives id, icon, title and description from those sources, while the enum supplies
 * each action type's drawable, label and plural hint resources. Data pairs a fab status with the
 * set of actions.
 */
package detailaction

import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.citymobil.common.DetailActionUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.linzmobil.R
import app.navigation.TicketInfo

data class DetailActionModel(
    val id: String,
    val detailActionType: DetailActionType,
    val icon: Int?,
    val title: String,
    val description: String,
    val offer: Offer?,
    val ticket: TicketInfo?
) {
    /**
     * Offer values win over ticket values. With offer id "A" and ticket id "T", id is "A"; with
     * neither source, id is "0" and title and description are empty.
     */
    constructor(
        detailActionType: DetailActionType,
        offer: Offer? = null,
        ticket: TicketInfo? = null
    ) : this(
        id = offer?.offerId ?: ticket?.id ?: "0",
        detailActionType = detailActionType,
        // Falls back to the default operator icon when the offer's provider has none
        icon = (IconUtil.getOperatorSegmentIcon(operator = Operator.findOperator(offer?.providerId))
            ?: IconUtil.getOperatorSegmentIcon(operator = Operator.wienerlinien))?.icon,
        title = offer?.title ?: ticket?.name.orEmpty(),
        description = offer?.title ?: ticket?.name.orEmpty(),
        offer = offer,
        ticket = ticket
    )

    /**
     * Being a Set of data classes, actions equal in every field are kept once.
     */
    data class Data(
        val fabStatus: DetailActionUtil.FabStatus,
        val detailActions: Set<DetailActionModel> = emptySet()
    )

    enum class DetailActionType(
        val icon: Int,
        private val title: Int,
        val description: Int
    ) {
        // LINK and TICKET share icon and hint resources and differ only in their title string.
        CALL(
            R.drawable.icon_call_button_inline_focused,
            R.string.accessibility_label_call,
            R.plurals.accessibility_hint_phone
        ),
        LINK(
            R.drawable.ic_ticket_white,
            R.string.accessibility_label_shop,
            R.plurals.accessibility_hint_ticketshop
        ),
        TICKET(
            R.drawable.ic_ticket_white,
            R.string.offers_action_buy_ticket,
            R.plurals.accessibility_hint_ticketshop
        ),
        DEEP_LINK(
            R.drawable.ic_link,
            R.string.accessibility_label_deep_link,
            R.plurals.accessibility_hint_deep_link
        )
    }
}
