/*
 * Turns a list of TicketInfo into Epoxy pill models. setItems stores the list and requests a
 * build. buildModels keeps tickets with an active period, groups them by category in enum ordinal
 * order, and always emits one main pill first, even with no main tickets. After that, each UNKNOWN
 * ticket gets its own partner pill, and each other category gets one pill built from its first
 * ticket. Every pill's click hands its category and ticket list back to the TicketCallback.
 */
package at.upstream.citymobil.feature.home.infobar.epoxy

import android.content.Context
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.TicketUtil
import at.upstream.citymobil.common.TicketUtil.TicketCategory
import at.upstream.citymobil.common.hasActivePeriod
import at.upstream.citymobil.common.remainingValiditySeconds
import at.upstream.citymobil.common.operator
import at.upstream.citymobil.common.type
import at.upstream.citymobil.config.FlavorHelper
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyController
import java.util.concurrent.TimeUnit
import app.ui.injection.TicketCallback
import org.threeten.bp.LocalDateTime
import org.threeten.bp.temporal.ChronoUnit
import app.ticket.pill.TicketPillMainModel
import app.ticket.pill.TicketPillModel
import app.navigation.TicketInfo

class TicketPillController(
    private val context: Context,
    private val ticketListener: TicketCallback
) : EpoxyController() {

    private var items: List<TicketInfo> = emptyList()

    override fun buildModels() {
        val groupedTickets = items.filter {
            it.hasActivePeriod
        }.groupBy {
            it.type
        }.toSortedMap(TicketTypeComparator())

        // Main tickets share a single pill; every other type gets its own pill(s)
        val mainTickets = groupedTickets[TicketCategory.MAIN] ?: emptyList()
        addMainPill(mainTickets)

        val otherTickets: Map<TicketCategory, List<TicketInfo>> =
            groupedTickets.filter { it.key != TicketCategory.MAIN }

        for ((ticketType, tickets) in otherTickets) {
            when (ticketType) {
                TicketCategory.UNKNOWN -> {
                    addPartnerPills(tickets)
                }
                else -> addTicketPill(ticketType, tickets)
            }
        }
    }

    fun setItems(items: List<TicketInfo>) {
        this.items = items
        requestModelBuild()
    }

    private fun addMainPill(tickets: List<TicketInfo>) {
        // The flavor flags pick the icon; only the two Wien flavors use the operator icon.
        val icon = if (!FlavorHelper.isWienmobil && !FlavorHelper.isWienmobilLab) {
            R.drawable.ic_ticket_white
        } else {
            R.drawable.ic_operator
        }
        TicketPillMainModel()
            .id("TicketPill_main")
            .setTimestamp(LocalDateTime.now().truncatedTo(ChronoUnit.MINUTES))
            .setColor(R.color.colorPrimary)
            .setIcon(icon)
            .setTickets(tickets)
            .setOnClickListener { ticketListener.onTicketsLoaded(TicketCategory.MAIN, tickets) }
            .addTo(this)
    }

    private fun addPartnerPills(tickets: List<TicketInfo>) {
        // Partner tickets are sorted by operator, nulls first. The index in the id keeps two
        // tickets of the same operator distinct.
        for ((index, ticket) in tickets.sortedWith(OperatorComparator()).withIndex()) {
            val op = ticket.operator
            val segmentIcon = IconUtil.getOperatorSegmentIcon(op)
            // The description is built only when the operator has a segment icon; otherwise it is
            // an empty string.
            val contentDescription = ticket.takeIf { segmentIcon != null }?.let {
                val name = segmentIcon!!.description
                // Whole minutes, truncated: 150 s of validity gives 2.
                val remainingTimeShort = TimeUnit.SECONDS.toMinutes(it.remainingValiditySeconds)
                context.getString(R.string.accessibility_car_pill, context.getString(name), remainingTimeShort.toString())
            }.orEmpty()

            val color = ColorUtil.colorForOperator(op)?.color ?: R.color.colorPrimary
            TicketPillModel()
                .id("TicketPill_partner_${op.name}_$index")
                .setText("")
                .setContentDescription(contentDescription)
                .setColor(color)
                .setIcon(segmentIcon?.icon)
                .setOnClickListener { ticketListener.onTicketsLoaded(TicketCategory.UNKNOWN, tickets) }
                .addTo(this)
        }
    }

    private fun addTicketPill(ticketType: TicketCategory, tickets: List<TicketInfo>) {
        // groupBy never yields empty groups, but an empty list simply adds no pill.
        val ticket = tickets.firstOrNull() ?: return
        val operator: Operator = ticket.operator
        val label = TicketUtil.getTicketLabel(context, ticket)
        val segmentIcon = IconUtil.getOperatorSegmentIcon(operator)
        val color = ColorUtil.colorForOperator(operator)?.color ?: R.color.colorPrimary
        TicketPillModel()
            .id("TicketPill_${ticketType.name}_$operator")
            .setText(label.first)
            .setContentDescription(label.second)
            .setColor(color)
            .setIcon(segmentIcon?.icon)
            .setOnClickListener { ticketListener.onTicketsLoaded(ticketType, tickets) }
            .addTo(this)
    }

    private class TicketTypeComparator : Comparator<TicketCategory> {

        /**
         * Compares by enum ordinal; compareValues puts a null first.
         */
        override fun compare(o1: TicketCategory?, o2: TicketCategory?) = compareValues(o1?.ordinal, o2?.ordinal)
    }

    private class OperatorComparator : Comparator<TicketInfo> {

        /**
         * Uses the operators' natural order, with a null operator sorting first.
         */
        override fun compare(o1: TicketInfo?, o2: TicketInfo?) = compareValues(o1?.operator, o2?.operator)
    }
}
