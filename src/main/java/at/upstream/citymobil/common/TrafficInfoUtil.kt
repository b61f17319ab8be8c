/*
 * Maps traffic-info category ids (2, 3, 1, -1 and ConfigParams.specialTestIds) to ranks, icons,
 * labels and headings, and converts API traffic infos into TrafficInfoUiModel values. bindLines
 * fills a LinearLayout with LineView children by index, then limitVisibleChildren hides the
 * surplus. Strings come from App.instance.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.response.TrafficInfoResponse
import at.upstream.citymobil.common.ui.LineView
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.common.Resource
import at.upstream.common.dpToPx
import at.upstream.linzmobil.R
import app.ui.binding.ReasonItemBinding

object TrafficInfoUtil {

    /**
     * union returns a Set, so duplicate test ids drop out while the order of first appearance is
     * kept.
     */
    val allIds = mutableListOf<Long>(2, 3, 1, -1).union(ConfigParams.specialTestIds)
    val generalIds = mutableListOf<Long>(2, 3).union(ConfigParams.specialTestIds)
    val liftIds = listOf<Long>(1, -1)
    val nonDetailIds = listOf<Long>(3, 1, -1).union(ConfigParams.specialTestIds)

    /** Lift outages belong to stations, not lines: the line views leave them out. */
    fun excludedCategoryIds(): List<Long> = liftIds

    /**
     * A lower rank sorts first; 2 is matched before the test ids, so an id in both still ranks 10,
     * and unknown ids rank 100.
     */
    fun rankOf(categoryId: Long): Int = when (categoryId) {
        2L -> 10
        in ConfigParams.specialTestIds -> 11
        3L -> 20
        1L -> 30
        -1L -> 40
        else -> 100
    }

    /**
     * Only category -1 gets a header: the maintenance label followed by a colon and a line break.
     */
    fun maintenanceHeader(categoryId: Long?): String? =
        if (categoryId == -1L) App.instance.getString(R.string.disruption_maintenance) + ":\n" else null

    fun iconResFor(categoryId: Long?): Int = when (categoryId) {
        1L -> R.drawable.ic_lift_broken
        -1L -> R.drawable.ic_lift_maintenance
        2L -> R.drawable.ic_alert_brand
        in ConfigParams.specialTestIds -> R.drawable.ic_alert_brand
        else -> R.drawable.ic_info_brand_full
    }

    fun accessibilityLabelFor(categoryId: Long?): Int = when (categoryId) {
        1L -> R.string.accessibility_traffic_info_lift_broken
        -1L -> R.string.accessibility_traffic_info_lift_maintenance
        2L -> R.string.accessibility_traffic_info_alert
        in ConfigParams.specialTestIds -> R.string.accessibility_traffic_info_alert
        else -> R.string.accessibility_label_detail_information
    }

    fun elevatorHeadline(categoryId: Long?): String? =
        if (categoryId == 1L) App.instance.getString(R.string.disruption_category_elevator_headline) else null

    /**
     * Category 1 picks the elevator title; null or any other id picks the lines title.
     */
    fun realtimeCategoryTitle(categoryId: Long?): String =
        if (categoryId == 1L) {
            App.instance.getString(R.string.disruption_realtime_category_elevator)
        } else {
            App.instance.getString(R.string.disruption_realtime_category_lines)
        }

    fun toUiModel(trafficInfo: TrafficInfo): TrafficInfoUiModel {
        val titleText = (trafficInfo.title
            ?: trafficInfo.trafficInfoDetails?.attributes?.status
            ?: "")
        // Newlines become spaces, so "A\nB" shows as "A B".
        val normalizedTitle = titleText.replace("[\\n]".toRegex(), " ")

        val description = trafficInfo.text ?: trafficInfo.description
        // When the description repeats the raw title, the normalized title is used; title and text
        // both "A\nB" give "A B".
        val descriptionTextRaw = if (titleText == description) {
            normalizedTitle
        } else {
            description
        }

        // The entity's own lines win only when non-empty; otherwise each related code becomes
        // Line(code, code), or the list is empty.
        val lines = trafficInfo.lines
            ?.takeIf { it.isNotEmpty() }
            ?: trafficInfo.trafficInfoDetails?.relatedLines
                ?.let { codes -> codes.map { code -> Line(code, code) } }
            ?: emptyList()

        return TrafficInfoUiModel(
            id = trafficInfo.id.toString(),
            title = normalizedTitle,
            description = descriptionTextRaw,
            categoryId = trafficInfo.trafficInfoCategoryId,
            priority = trafficInfo.priority,
            details = trafficInfo.trafficInfoDetails,
            lines = lines.toList(),
        )
    }

    /**
     * A null list stays null instead of becoming empty.
     */
    fun toUiModels(list: List<TrafficInfo>?): List<TrafficInfoUiModel>? =
        if (list == null) null else list.map { toUiModel(it) }

    fun findDisruption(
        disruptions: Resource<TrafficInfoResponse>,
        disruptionId: String,
    ): TrafficInfoUiModel? {
        // Ids are compared as strings; a missing value, list or match returns null.
        val found = disruptions.value?.trafficInfos?.firstOrNull { it.id.toString() == disruptionId }
            ?: return null
        // Unlike toUiModel, the title and lines are copied as given, with no newline replacement,
        // title comparison or related-line fallback.
        return TrafficInfoUiModel(
            id = found.id.toString(),
            title = found.title,
            description = found.text ?: found.description,
            categoryId = found.trafficInfoCategoryId,
            priority = found.priority,
            details = found.trafficInfoDetails,
            lines = found.lines,
        )
    }

    fun limitVisibleChildren(layout: android.widget.LinearLayout, limit: Int) {
        // When the limit exceeds the child count, nothing changes, not even the layout's
        // visibility.
        if (limit > layout.childCount) return
        if (limit < layout.childCount) {
            // Children before the limit are left as they are; 5 children with limit 3 hide
            // children 3 and 4.
            for (i in limit until layout.childCount) {
                layout.getChildAt(i).visibility = android.view.View.GONE
            }
        }
        layout.visibility = if (limit == 0) android.view.View.GONE else android.view.View.VISIBLE
    }

    fun bindLines(lines: List<Line>?, binding: ReasonItemBinding) {
        // Null lines count as zero, so every child and the layout itself end up hidden.
        val visibleCount = lines?.size ?: 0
        if (lines != null && lines.isNotEmpty()) {
            lines.forEachIndexed { i, line ->
                addOrUpdateLineView(line, true, binding.llLines, i, hasMarginBelow = i < lines.size - 1)
            }
        }
        limitVisibleChildren(binding.llLines, visibleCount)
    }

    fun addOrUpdateLineView(
        line: Line,
        small: Boolean,
        llLines: android.widget.LinearLayout,
        index: Int,
        hasMarginBelow: Boolean,
    ) {
        val existing = llLines.getChildAt(index)
        // A reused LineView is made visible again after an earlier hide; its layout params and
        // margin stay unchanged.
        if (existing is LineView) {
            existing.visibility = android.view.View.VISIBLE
            existing.bind(line, small, true)
        } else {
            val lineView = LineView(llLines.context)
            lineView.bind(line, small, true)
            // -2 is WRAP_CONTENT for both width and height; only non-last items get an 8dp bottom
            // margin.
            val layoutParams = android.widget.LinearLayout.LayoutParams(-2, -2)
            if (hasMarginBelow) layoutParams.setMargins(0, 0, 0, 8.dpToPx())
            lineView.layoutParams = layoutParams
            // A new view is appended at the end, not inserted at index.
            llLines.addView(lineView)
        }
    }
}
