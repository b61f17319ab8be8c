/*
 * Turns journey offers and tickets into detail action models and drives a floating action button
 * from them. collectActions maps offers and tickets through createAction into a set. resolveStatus
 * reduces that set to a FabStatus. applyStatus then shows that status on a DetailFabBinding, using
 * buildContentDescription for the label. Flavors that FlavorHelper reports as combined-action
 * treat link and ticket actions as one, which changes the status. In the ACTION state the icon and
 * label come from the set's first element, so the insertion order in collectActions matters.
 */
package at.upstream.citymobil.common

import android.view.View
import android.widget.TextView
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.journey.response.BookingActionTypeEnum
import at.upstream.citymobil.api.model.journey.response.JourneyResponse
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.citymobil.config.FlavorHelper
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import app.ui.binding.DetailFabBinding
import detailaction.DetailActionModel
import detailaction.DetailActionModel.DetailActionType
import app.navigation.TicketInfo

object DetailActionUtil {

    /**
     * resolveStatus only returns GONE, ACTION or CONTEXT_MENU; PROGRESS is reached only by passing
     * it to applyStatus directly.
     */
    enum class FabStatus { GONE, PROGRESS, ACTION, CONTEXT_MENU }

    fun buildContentDescription(
        view: View,
        detailActions: Set<DetailActionModel>?,
    ): String {
        // Only the first action is read. If it has an offer with an operator, the quantity-2
        // plural form is used with the operator name as the format argument. Otherwise the run
        // block yields null and the elvis below falls back to the quantity-1 form without
        // arguments. A null set gives null in both places and so an empty string.
        val contentDescription = detailActions?.run {
            // Return a different content description if we have offer data
            if (detailActions.firstOrNull()?.offer != null &&
                    detailActions.firstOrNull()?.offer?.operator != null) {
                // The pair's second element is an optional string resource for the operator name;
                // when it is null the name is empty but the quantity-2 text is still used.
                val operatorName = OperatorUtil.getOperatorResIdsByText(
                    operatorText = detailActions.firstOrNull()?.offer?.operator!!
                ).second?.let { view.context.getString(it) } ?: ""

                // A missing description resource yields an empty string here rather than null, so
                // the quantity-1 fallback below is not reached.
                detailActions.firstOrNull()?.detailActionType?.description?.let { descriptionRes ->
                    view.context.resources.getQuantityString(
                        descriptionRes, 2, operatorName
                    )
                } ?: ""
            } else null // Fallback needed, in case offer is null or operator is null
        } ?: detailActions?.firstOrNull()?.detailActionType?.description?.let { descriptionRes ->
                view.context.resources.getQuantityString(descriptionRes, 1)
            }

        return contentDescription ?: ""
    }

    /**
     * Create a DetailActionModel from the different offer data available.
     */
    fun createAction(
        feature: Feature?,
        offer: Offer? = null,
        ticket: TicketInfo? = null,
    ): DetailActionModel? {
        var action: DetailActionModel? = null
        // A null offer falls to the else branch, which creates a ticket action only when a ticket is passed.
        when (offer?.bookingActionType) {
            // PHONE gives CALL, LINK gives LINK and PLATFORM gives TICKET. Any other booking type,
            // or a null offer, gives TICKET only when a ticket is passed and otherwise null, which
            // mapNotNull in collectActions drops.
            BookingActionTypeEnum.PHONE ->
                action = DetailActionModel(
                    detailActionType = DetailActionType.CALL,
                    offer = offer,
                    ticket = ticket
                )

            BookingActionTypeEnum.LINK ->
                action = DetailActionModel(
                    detailActionType = DetailActionType.LINK,
                    offer = offer,
                    ticket = ticket
                )

            BookingActionTypeEnum.PLATFORM -> {
                // Decide which button for PT/Platform:
                val operator = Operator.findOperator(offer.operator)

                if ((operator?.isPT == true)) {
                    action = DetailActionModel(
                        detailActionType = DetailActionType.TICKET,
                        offer = offer,
                        ticket = ticket
                    )
                } else {
                    action = DetailActionModel(
                        detailActionType = DetailActionType.TICKET,
                        offer = offer,
                        ticket = ticket
                    )
                }
            }

            else -> if (ticket != null) {
                action = DetailActionModel(
                    detailActionType = DetailActionType.TICKET,
                    offer = offer,
                    ticket = ticket
                )
            }
        }
        return action
    }

    fun collectActions(
        feature: Feature? = null,
        offers: List<Offer>? = emptyList(),
        tickets: List<TicketInfo>? = emptyList(),
        response: JourneyResponse? = null,
    ): Set<DetailActionModel> {
        // Get the DetailActionModels from offers and/or tickets
        val detailActionSet = buildSet {
            // Offers are added before tickets, and buildSet keeps insertion order, so when both
            // exist the first element read by buildContentDescription and applyStatus comes from
            // an offer. Duplicates collapse according to DetailActionModel's equality.
            addAll(offers?.mapNotNull {
                createAction(feature = feature, offer = it)
            } ?: emptyList())
            addAll(tickets?.mapNotNull {
                // Each ticket is passed without an offer, so it becomes a TICKET action.
                createAction(feature = feature, ticket = it)
            } ?: emptyList())
            // If there are no offers or tickets then generate a default detail action
            if (this.isEmpty())
                createAction(feature = feature)?.let { add(it) }
        }

        if ((!FlavorHelper.isCombinedActionFlavor() &&
                detailActionSet.any { it.detailActionType == DetailActionType.TICKET }) ||
            (FlavorHelper.isCombinedActionFlavor() &&
                detailActionSet.any {
                    it.detailActionType == DetailActionType.LINK ||
                        it.detailActionType == DetailActionType.TICKET
                })
        ) {
            // No action needed here
        } else {
            // Trips of type "OEV" are checked, but add no action
            response?.trips?.forEach {
                if (it.type == "OEV") {
                }
            }
        }

        return detailActionSet
    }

    /**
     * For example, {CALL, CALL} is one group and gives ACTION. {LINK, TICKET} gives ACTION in
     * combined-action flavors and CONTEXT_MENU elsewhere. {CALL, TICKET} gives CONTEXT_MENU in
     * every flavor.
     */
    fun resolveStatus(set: Set<DetailActionModel>?): FabStatus {
        if (set.isNullOrEmpty()) return FabStatus.GONE

        // Group actions by type
        val grouping = set.groupBy { it.detailActionType }

        // The status depends on the number of distinct action types, not on the number of actions.
        return when (grouping.size) {
            0 -> FabStatus.GONE
            /* exactly one click target */
            1 -> FabStatus.ACTION
            /* Only flavors that combine link and ticket actions check the types */
            else -> if (!FlavorHelper.isCombinedActionFlavor()) {
                FabStatus.CONTEXT_MENU
            } else {
                /* any type other than link or ticket -> context menu */
                if (grouping.keys.any { it != DetailActionType.LINK && it != DetailActionType.TICKET }) {
                    FabStatus.CONTEXT_MENU
                } else {
                    FabStatus.ACTION
                }
            }
        }
    }

    fun applyStatus(
        binding: DetailFabBinding,
        status: FabStatus,
        llm: Set<DetailActionModel>?,
    ) {

        when (status) {
            FabStatus.GONE -> binding.rlFabDetailContainer.setGone()
            // The fab is disabled and its icon cleared while the progress bar shows in its place.
            FabStatus.PROGRESS -> {
                with(binding) {
                    fab.isEnabled = false
                    fab.setImageResource(R.color.transparent)
                    pbFabDetail.setVisible()
                    rlFabDetailContainer.setVisible()
                }
            }
            FabStatus.ACTION -> {
                with(binding) {
                    pbFabDetail.setGone()
                    with(fab) {
                        isEnabled = true
                        setBackgroundResource(R.color.colorPrimary)
                        // The label is set before the icon block so that, for a null or empty set,
                        // the run branch below can overwrite it with the generic more label.
                        contentDescription = buildContentDescription(root, llm)
                        llm?.firstOrNull()?.let {
                            setImageResource(it.detailActionType.icon)
                        } ?: run {
                            setImageResource(R.drawable.ic_more)
                            contentDescription = App.getAppContext().getString(R.string.accessibility_label_context_more) ?: ""
                        }
                    }
                    rlFabDetailContainer.setVisible()
                }
            }
            // Uses the grey background and the generic more icon and label whatever actions the
            // set holds.
            FabStatus.CONTEXT_MENU -> with(binding) {
                pbFabDetail?.setGone()

                fab?.run {
                    isEnabled = true
                    setBackgroundResource(R.color.toolbar_grey)
                    setImageResource(R.drawable.ic_more)
                    contentDescription = App.getAppContext().getString(R.string.accessibility_label_context_more) ?: ""
                }
                rlFabDetailContainer.setVisible()
            }
        }
        // Runs after every branch so the visible text mirrors the fab's current content
        // description; for GONE it copies whatever label the fab already had.
        binding.root.findViewById<TextView>(R.id.tvFabDetail).text = binding.fab.contentDescription
    }
}
