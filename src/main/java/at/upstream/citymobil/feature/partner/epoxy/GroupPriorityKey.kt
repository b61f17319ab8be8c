/*
 * Extracts a partner's group priority so partners sort by group first.
 */
package at.upstream.citymobil.feature.partner.epoxy

import at.upstream.citymobil.api.model.staticcontentservice.MobilityPartnerInfo

internal object GroupPriorityKey : Function1<MobilityPartnerInfo, Int> {
    override fun invoke(partner: MobilityPartnerInfo): Int = partner.group.groupPriority
}
