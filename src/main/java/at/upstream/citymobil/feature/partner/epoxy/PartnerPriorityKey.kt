/*
 * Extracts a partner's priority within its group, the sort key used after group priority.
 */
package at.upstream.citymobil.feature.partner.epoxy

import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo

internal object PartnerPriorityKey : Function1<MobilityPartnerInfo, Int> {
    override fun invoke(partner: MobilityPartnerInfo): Int = partner.group.partnerPriority
}
