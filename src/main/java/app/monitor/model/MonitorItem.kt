/*
 * Represents one group of monitor entries under a numeric group id, with a title, subtitle and
 * action text for that group. The secondary constructor turns a map entry of group id to item list
 * into a group. It asks LocationGroupTypeUtil for each of the three labels with the same key and
 * context. Equality and hashing cover the id, the list and the three labels.
 */
package app.monitor.model

import android.content.Context
import at.upstream.citymobil.common.LocationGroupTypeUtil

class MonitorItem(
    var id: Long,
    var feature: MutableList<MonitorFeatureDetailItem>,
    var title: String?,
    var subTitle: String?,
    var actionText: String?,
) {

    /**
     * The entry's list is assigned directly, not copied, so later changes to that list show up in
     * this group.
     */
    constructor(
        item: Map.Entry<Long, MutableList<MonitorFeatureDetailItem>>,
        ctx: Context
    ) :
            this(
                id = item.key,
                feature = item.value,
                title = LocationGroupTypeUtil.getMonitorGroupLabel(item.key, ctx),
                subTitle = LocationGroupTypeUtil.getMonitorPtSubtitle(item.key, ctx),
                actionText = LocationGroupTypeUtil.getMonitorTaxiLabel(item.key, ctx)
            )

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is MonitorItem) return false

        if (id != other.id) return false
        // List equality compares elements in order through MonitorFeatureDetailItem.equals, so
        // their favoriteDirections do not affect the result.
        if (feature != other.feature) return false
        if (title != other.title) return false
        if (subTitle != other.subTitle) return false
        if (actionText != other.actionText) return false

        return true
    }

    /**
     * Null labels hash to 0, which keeps hashing consistent with equals, where two null labels
     * count as equal.
     */
    override fun hashCode(): Int {
        var result = id.hashCode()
        result = 31 * result + feature.hashCode()
        result = 31 * result + (title?.hashCode() ?: 0)
        result = 31 * result + (subTitle?.hashCode() ?: 0)
        result = 31 * result + (actionText?.hashCode() ?: 0)
        return result
    }

    override fun toString(): String {
        return "MonitorItem(id=$id, feature=$feature, title=$title, subTitle=$subTitle, actionText=$actionText)"
    }
}
