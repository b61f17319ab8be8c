/*
 * Turns stop, station and line data from monitor items into display text and views for the
 * departure monitor. The data helpers run first. buildLineModels collects and sorts a stop's
 * lines, buildDepartures and getTowardsCode turn the first two realtime entries of a direction
 * into text, and buildAccessibilityText reads those entries out as one spoken sentence. The bind
 * methods then write this data into view bindings and LineView, PlatformView and DirectionView
 * children. Where possible they reuse a child at the given index, so recycled layouts can be
 * rebound without inflating new views. Click handlers forward user taps to the optional
 * MonitorItemListener, and resetViews clears a recycled layout before it is bound again.
 */
package at.upstream.citymobil.common

import android.content.Context
import android.text.format.DateUtils
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.core.content.ContextCompat
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.RealtimeData
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.api.model.location.StationAttributes
import at.upstream.citymobil.common.ui.DirectionView
import at.upstream.citymobil.common.ui.LineView
import at.upstream.citymobil.common.ui.PlatformView
import at.upstream.citymobil.feature.tooltips.Tooltips
import at.upstream.citymobil.model.ui.route.TrafficInfoUiModel
import at.upstream.common.dpToPx
import at.upstream.common.isVisible
import at.upstream.common.setGone
import at.upstream.common.setInvisible
import at.upstream.common.setVisible
import at.upstream.common.setVisibleOrGone
import at.upstream.common.setVisibleOrInvisible
import at.upstream.linzmobil.R
import app.ui.binding.DirectionLineBinding
import app.ui.binding.FlexLayoutBinding
import app.ui.binding.MonitorBinding
import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItemListener
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.google.android.flexbox.FlexboxLayout
import timber.log.Timber
import java.util.Date

object MonitorUtil {

    // Custom Classes
    data class MonitorLineModel(
        val line: Line,
        val firstDeparture: Date?
    ) : Comparable<MonitorLineModel> {

        companion object {
            /**
             * Only train lines other than trainS keep their first departure as a sort key; every
             * other line compares as null. compareValues puts null first, so a bus with a
             * departure at 10:05 sorts before a regional train leaving at 10:00, and two buses
             * compare equal here and fall through to the next comparator.
             */
            val DEPARTURE_ORDER = Comparator<MonitorLineModel> { a, b ->
                val aDate = if (a.line.type == VehicleType.trainS || a.line.type?.isTrain() != true) {
                    null
                } else {
                    a.firstDeparture
                }

                val bDate = if (b.line.type == VehicleType.trainS || b.line.type?.isTrain() != true) {
                    null
                } else {
                    b.firstDeparture
                }

                compareValues(aDate, bDate)
            }
        }

        /**
         * Sorts by the line's own sort order first, then by departure time for train lines (see
         * DEPARTURE_ORDER), then by title to break any tie left. A new comparator chain is built
         * on every call, which also runs on every step of sorted().
         */
        override fun compareTo(other: MonitorLineModel): Int = Comparator<MonitorLineModel> { a, b ->
            Line.sortOrderComparator.compare(a.line, b.line)
        }.then(DEPARTURE_ORDER)
            .thenComparator { a, b ->
                Line.titleComparator.compare(a.line, b.line)
            }.compare(this, other)
    }

    /**
     * Holds one departure as display text, ready for buildAccessibilityText. A non-null timeUnit
     * marks time as a countdown value; a null timeUnit marks it as a formatted clock time.
     */
    data class DepartureInfo(
        val towards: String?,
        val time: String?,
        val barrierFree: Boolean,
        val platform: String?,
        val timeUnit: String?,
        val realtime: Boolean
    )

    // Utility methods
    fun loadPartnerLogos(view: FlexboxLayout, partners: List<String>, size: Int) {
        /**
         * The repository maps operator codes to data sets and icon files. Codes with no data set
         * are dropped by mapNotNull, and operators without an icon file are skipped further down.
         */
        val mdl = (view.context.applicationContext as App).appComponent.mdlResourceRepository
        val operators = partners.mapNotNull { mdl.dataSetsByCode[it] }
        val icons = operators.associate { it.code to mdl.getMobilityServiceIconFile(it.code) }
        /**
         * Size is given in dp and turned into pixels once, so each logo is a square of the same
         * size.
         */
        val params = FlexboxLayout.LayoutParams(size.dpToPx(), size.dpToPx())

        /**
         * Clears earlier logos first, so calling this again for a recycled view does not stack
         * icons.
         */
        view.removeAllViews()

        operators.forEach {
            val icon = icons[it.code] ?: return@forEach
            val child = ImageView(view.context)
            child.layoutParams = params
            child.contentDescription = it.name
            view.addView(
                child
            )
            // Glide ties the load to the flexbox view's lifecycle and fades each icon in over 300
            // ms, scaled to fit inside the square.
            Glide
                .with(view)
                .load(icon)
                .transition(DrawableTransitionOptions.withCrossFade(300))
                .centerInside()
                .into(child)
        }
    }

    /**
     * Acts as a filter: items that are not favorites, or calls with matchFavorite set to false,
     * always pass.
     */
    fun matchesFavorite(
        item: MonitorFeatureDetailItem,
        title: String? = null,
        direction: String? = null,
        matchFavorite: Boolean = true
    ): Boolean = if (!matchFavorite || !item.favorite) {
        true
    } else {
        // A favorite item passes only if one of its saved directions has the same line title,
        // ignoring case, and, when a direction is given, the same direction too. A null
        // favoriteDirections list counts as no match.
        item.favoriteDirections?.any {
            it.line.title.equals(title, true) &&
                    (direction == null || it.direction.equals(direction, true))
        }
                ?: false
    }

    /**
     * Prefers the child features of the first location in the loaded detail. Only when no detail
     * is loaded does it use the children of the item's own feature.
     */
    fun getDetailFeatures(item: MonitorFeatureDetailItem): List<Feature>? {
        val monitorDetail = item.detail
        val location = item.feature
        return if (monitorDetail != null) {
            item.detail?.locations?.features?.firstOrNull()?.properties?.children?.features
        } else {
            location.properties?.children?.features
        }
    }

    fun buildAccessibilityText(context: Context, departures: List<DepartureInfo>): String {
        return buildString {
            // Departures with no time are left out, and the plural hint is chosen by how many are
            // left.
            val departuresToAnnounce = departures.filter { !it.time.isNullOrBlank() }
            append(
                context.resources.getQuantityString(
                    R.plurals.accessibility_hint_stop_departures,
                    departuresToAnnounce.size
                )
            )

            // Stores the last destination spoken, so a run of departures to the same destination
            // names it only once. For example, "Linz, Linz, Wels" gives "towards Linz" before the
            // first entry and "towards Wels" before the third.
            var lastTowards = ""

            departuresToAnnounce.forEachIndexed { index, departureInfo ->
                if (!departureInfo.towards.isNullOrBlank() && departureInfo.towards != lastTowards) {
                    append(
                        " ${context.getString(
                        R.string.accessibility_label_stop_next_departures_towards,
                        departureInfo.towards
                    )}"
                    )
                    lastTowards = departureInfo.towards
                }

                // Departures without realtime data get a "no realtime" note before the
                // accessibility label, passed together as a single format argument.
                val realtime = if (!departureInfo.realtime) {
                    "${context.getString(R.string.accessibility_label_no_realtime)} "
                } else {
                    ""
                }

                val accessibility = getStationAccessibilityLabel(departureInfo.barrierFree)

                // The countdown template is used when timeUnit is set (see buildDepartures),
                // otherwise the clock-time template.
                append(
                    " ${context.getString(
                        if (departureInfo.timeUnit != null) R.string.accessibility_label_stop_next_departure_countdown else R.string.accessibility_label_stop_next_departure_time,
                        departureInfo.time,
                        "$realtime$accessibility"
                    )}"
                )

                // The platform is spoken only once, after the last departure.
                if (index == departuresToAnnounce.size - 1 && !departureInfo.platform.isNullOrBlank()) {
                    append(
                        ", ${context.getString(
                        R.string.accessibility_label_platform,
                        departureInfo.platform
                    )}"
                    )
                }

                // Entries are joined like a spoken list. For three departures, index 0 is followed
                // by ", ", index 1 by " and ", and index 2 again by ", ".
                if (index == departuresToAnnounce.size - 2) {
                    append(" ${context.getString(R.string.accessibility_label_and)} ")
                } else {
                    append(", ")
                }
            }
        }
    }

    /**
     * Without a loaded detail this goes straight to the stop line names. With a detail it uses the
     * location line names, and falls back to the stop line names when those are null.
     */
    fun getLineIds(
        monitorFeatureItem: MonitorFeatureDetailItem,
        nearbyFeature: Boolean
    ): HashSet<String> =
        (if (monitorFeatureItem.detail == null) null else LineUtil.getLocationLineNames(monitorFeatureItem, nearbyFeature))
            ?: LineUtil.getStopLineNames(monitorFeatureItem, nearbyFeature)

    /**
     * Returns an empty string for stops that are not barrier-free, so callers can always put the
     * result into their text.
     */
    fun getStationAccessibilityLabel(barrierFree: Boolean): String = when {
        barrierFree -> App.instance.getString(R.string.accessibility_label_station_stop_accessible)
        else -> ""
    }

    /**
     * Returns a tag with a value. Use "countdown" with the raw countdown when the departure is due
     * soon, otherwise "time" with the planned time formatted as a clock time. Returns null when
     * neither applies. bindDetails checks the tag to decide whether to show the time unit.
     */
    fun formatCountdownOrTime(realtimeData: RealtimeData?): Pair<String, String>? {
        val isRealtime = isDueSoon(realtimeData)

        return when {
            // isDueSoon is only true for a non-null realtimeData, so the safe call here never
            // gives a "null" string.
            isRealtime -> "countdown" to realtimeData?.countdown.toString()
            else -> realtimeData?.plantime?.time?.let {
                "time" to
                        DateUtils.formatDateTime(
                            App.instance,
                            it,
                            DateUtils.FORMAT_SHOW_TIME
                        )
            }
        }
    }

    fun buildDepartures(realtimeDetail: RealtimeDetail): List<DepartureInfo> {
        // Countdown or clock mode is chosen once, from the first departure, and applied to both
        // entries. For example, countdowns 5 and 200 both show as countdowns, because the first
        // one is 120 or less.
        val isRealtime = isDueSoon(realtimeDetail.realtimeData.getOrNull(index = 0))
        // Only the first two departures are turned into DepartureInfo, matching the two time slots
        // in the direction row.
        return realtimeDetail.realtimeData.take(n = 2).mapIndexed { i, realtimeData ->
            val realtime = realtimeData.realtime != null
            val time: String?
            val timeUnit: String?
            when {
                isRealtime -> {
                    time = realtimeData.countdown.toString()
                    timeUnit =
                        App.instance.getString(R.string.monitor_time_unit)
                }
                else -> {
                    timeUnit = null
                    // In clock mode the time is null when there is no planned time, and
                    // buildAccessibilityText then drops that departure.
                    time = realtimeData.plantime?.time?.let {
                        DateUtils.formatDateTime(
                            App.instance,
                            it,
                            DateUtils.FORMAT_SHOW_TIME
                        )
                    }
                }
            }
            DepartureInfo(
                towards = getTowardsCode(realtimeDetail, index = i),
                time = time,
                barrierFree = realtimeData.barrierFree ?: realtimeDetail.barrierFree,
                platform = realtimeData.platform ?: realtimeDetail.platform,
                timeUnit = timeUnit,
                realtime = realtime
            )
        }
    }

    /**
     * Puts a recycled monitor row back into its empty state: texts cleared, time and divider views
     * hidden, line and platform children removed, and click listeners dropped. A following bind
     * then cannot show data or fire listeners left from an earlier item.
     */
    fun resetViews(view: View) {
        with(view) {
            findViewById<TextView>(R.id.tvTowardsTitle)?.text = ("")
            // Puts back the default grey, because hideDirectionDetails switches this title to a
            // lighter grey.
            findViewById<TextView>(R.id.tvTowardsTitle)?.setTextColor(ContextCompat.getColor(findViewById<TextView>(R.id.tvTowardsTitle).context, R.color.standard_grey))

            findViewById<TextView>(R.id.tvTowardsTitle2)?.text = ("")
            // Uses invisible rather than gone so the second title still takes up its space in the
            // layout.
            findViewById<TextView>(R.id.tvTowardsTitle2)?.setInvisible()

            findViewById<View>(R.id.vDivTowards)?.setGone()

            findViewById<TextView>(R.id.tvTowardsTime1)?.text = ("")
            // Clears the selected state, so styling that depends on selection does not carry over
            // to the next item.
            findViewById<TextView>(R.id.tvTowardsTime1)?.isSelected = false
            findViewById<View>(R.id.vBarrierFree1)?.setGone()
            findViewById<TextView>(R.id.tvTowardsTime1)?.setGone()

            findViewById<TextView>(R.id.tvTowardsTime2)?.text = ("")
            findViewById<TextView>(R.id.tvTowardsTime2)?.isSelected = false
            findViewById<View>(R.id.vBarrierFree2)?.setGone()
            findViewById<TextView>(R.id.tvTowardsTime2)?.setGone()

            findViewById<TextView>(R.id.tvTowardsTimeUnit)?.setGone()

            findViewById<View>(R.id.vDivTime)?.setGone()

            // Reset flexboxes
            findViewById<FlexboxLayout>(R.id.flLines)?.removeAllViews()
            findViewById<FlexboxLayout>(R.id.flStopLines)?.removeAllViews()

            findViewById<LinearLayout>(R.id.llPlatformContainer).removeAllViews()
            findViewById<LinearLayout>(R.id.llDirectionsContainer).removeAllViews()

            // Reset listeners
            setOnClickListener(null)
            findViewById<LinearLayout>(R.id.llPlatformContainer).setOnClickListener(null)
            findViewById<LinearLayout>(R.id.llDirection)?.setOnClickListener(null)
        }
    }

    /**
     * Looks for the line by its title among the line names from getLineIds, so two lines with the
     * same title count as the same.
     */
    fun containsLine(
        item: MonitorFeatureDetailItem,
        line: Line,
        nearbyFeature: Boolean
    ) = getLineIds(
        item,
        nearbyFeature
    ).contains(line.title)

    /**
     * Used after binding the first `size` children, so that children left over from a longer
     * earlier list are hidden and their listeners removed. With 5 children and size 3, children 3
     * and 4 go; with size 0 the whole flexbox is hidden.
     */
    fun hideExtraLines(flLines: FlexboxLayout, size: Int) {
        // When there are fewer children than size, the method returns here and the flexbox
        // visibility is left as it is.
        if (size > flLines.childCount) return

        if (size < flLines.childCount) {
            for (i in size until flLines.childCount) {
                flLines.getChildAt(i).visibility = View.GONE
                flLines.getChildAt(i).setOnClickListener(null)
            }
        }
        flLines.visibility = if (size != 0) View.VISIBLE else View.GONE
    }

    /**
     * Takes the destination of the departure at the given index, falls back to the destination set
     * on the direction, and gives an empty string when neither exists.
     */
    fun getTowardsCode(detail: RealtimeDetail?, index: Int): String {
        if (detail == null) return ""
        val realtimeData = detail.realtimeData.getOrNull(index)
        // The destination is split at spaces, hyphens, slashes and plus signs so each word is
        // cased on its own.
        val delimiters = listOf(" ", "-", "/", "+")
        val towards = realtimeData?.towards
        val detailTowards = detail.towards
        val parts = if (!towards.isNullOrBlank()) {
            towards.splitByAll(delimiters)
        } else if (!detailTowards.isNullOrBlank()) {
            detailTowards.splitByAll(delimiters)
        } else {
            listOf("")
        }

        val builder = StringBuilder()

        parts.forEach {
            // Each part is lowercased and then capitalised, and the parts are joined without a
            // separator. For example, parts "LINZ", " " and "HBF" become "Linz Hbf".
            builder.append(it.lowercase().capitalize())
        }

        return builder.toString()
    }

    /**
     * Uses the departure's own platform if it is not blank, then the direction's platform, then an
     * empty string. The result is cut to 5 characters, so "Steig 12" becomes "Steig".
     */
    fun getPlatformText(detail: RealtimeDetail?, index: Int = 0): String {
        if (detail == null) return ""
        return (
            detail.realtimeData.getOrNull(index)?.platform?.takeIf {
                it.isNotBlank()
            } ?: detail.platform?.takeIf { it.isNotBlank() }
                ?: ""
            ).take(5)
    }

    /**
     * Builds the lines for a stop. Lines from the detail features come first, grouped by line name
     * and sorted by MonitorLineModel order. Lines listed only on the feature follow with no
     * departure, sorted by Line's own order.
     */
    fun buildLineModels(item: MonitorFeatureDetailItem): List<MonitorLineModel> {
        val details = getDetailFeatures(item)
        val detailLinesModel = details?.asSequence()
            ?.map { it.properties?.details ?: emptyList() }
            ?.flatten()
            ?.groupBy { it.line }
            ?.values
            ?.map {
                // Each group is described by its first entry. The id falls back to the line name
                // and then to an empty string.
                MonitorLineModel(
                    Line(
                        it.first().lineId ?: it.first().line ?: "",
                        it.first().line ?: "",
                        it.first().type,
                        it.first().operatorCode,
                        it.first().operatorText,
                        it.first().operatorId
                    ),
                    it.minOf { detail ->
                        detail.realtimeData.minOfOrNull { data ->
                            data.realtime ?: data.plantime ?: Date(Long.MAX_VALUE)
                        } ?: Date(Long.MAX_VALUE)
                    }
                )
            }
            ?.sorted()
            ?: emptyList()
        // Used to filter out lines already built from the detail features
        val modelTitles = detailLinesModel.map { it.line.title }
        // Feature lines are deduplicated by title, and meta lines and lines already built from the
        // details are dropped, so each title shows up once.
        val featureLines = item.feature.properties?.lines
            ?.asSequence()
            ?.distinctBy { it.title }
            ?.filter { !it.isMetaLine }
            ?.filter { !modelTitles.contains(it.title) }
            ?.map { MonitorLineModel(it, null) }
            ?.sortedWith { left, right ->
                compareValues(
                    left.line,
                    right.line
                )
            }
            ?.toList()
            ?: emptyList()
        // Detail-based models always have a firstDeparture, using Date(Long.MAX_VALUE) when no
        // time is known, while feature-only models have null. bindFlexLines uses this difference
        // to pick the small style.
        return detailLinesModel + featureLines
    }

    /**
     * Looks up a named location attribute on the item's feature and returns it formatted by
     * LocationAttributesUtil. The first element of the pair is the value callers read.
     */
    fun getLocationAttribute(
        item: MonitorFeatureDetailItem,
        propertyName: String,
        context: Context
    ): Pair<String?, String?> {
        val property = item.feature.properties
        val locationAttr = LocationAttributesUtil.findProperty(property?.locationAttributes, propertyName)

        return LocationAttributesUtil.formatValue(locationAttr, context)
    }

    fun getAvailabilityText(
        item: MonitorFeatureDetailItem,
        stationAttributes: StationAttributes,
        context: Context
    ): String? {
        // Precedence: free slots from station attributes, then vehicles from station attributes,
        // then the same two names from the location attributes. Returns null only when all four
        // are missing.
        return stationAttributes.availableSlots?.toString() ?: stationAttributes.availableVehicles?.toString() ?: getLocationAttribute(item, "availableSlots", context).first ?: getLocationAttribute(
            item,
            "availableVehicles",
            context
        ).first
    }

    // Click listeners
    fun onDirectionClicked(
        monitorItemListener: MonitorItemListener?,
        monitorFeatureItem: MonitorFeatureDetailItem,
        line: Line,
        detail: RealtimeDetail?,
        v: View
    ) {
        // Passes on the direction of the bound detail, or null when the row was bound without one.
        // The view parameter here and in the handlers below is not read.
        monitorItemListener?.onDirectionSelected(monitorFeatureItem, line, detail?.direction)
    }

    fun onStopClicked(
        monitorItemListener: MonitorItemListener?,
        monitorFeatureItem: MonitorFeatureDetailItem,
        v: View
    ) {
        monitorItemListener?.onItemSelected(monitorFeatureItem)
    }

    fun onPlatformLineClicked(
        monitorItemListener: MonitorItemListener?,
        monitorFeatureItem: MonitorFeatureDetailItem,
        line: Line,
        v: View
    ) {
        monitorItemListener?.onLineSelected(monitorFeatureItem, line)
    }

    fun onLineChildClicked(
        monitorItemListener: MonitorItemListener?,
        monitorFeatureItem: MonitorFeatureDetailItem,
        line: Line,
        v: View
    ) {
        monitorItemListener?.onLineSelected(monitorFeatureItem, line)
    }

    fun onLineTapped(
        monitorItemListener: MonitorItemListener?,
        monitorFeatureItem: MonitorFeatureDetailItem,
        line: Line,
        v: View
    ) {
        monitorItemListener?.onLineSelected(monitorFeatureItem, line)
    }

    fun onLineViewClicked(
        monitorFeatureItem: MonitorFeatureDetailItem,
        i: Int,
        monitorItemListener: MonitorItemListener?,
        line: Line,
        view: View
    ) {
        // Passes on the flexbox index of the tapped line together with the line.
        Timber.d("onLineViewClicked: $monitorFeatureItem, $i")
        monitorItemListener?.onLineViewSelected(monitorFeatureItem, i, line)
    }

    // Bind methods
    fun bindDetails(
        binding: DirectionLineBinding,
        detail: RealtimeDetail?,
        trafficInfos: List<TrafficInfoUiModel>,
        monitorItemListener: MonitorItemListener?,
        monitorFeatureItem: MonitorFeatureDetailItem?,
        line: Line?
    ) {
        // Remembers whether the first departure was shown as a countdown. The second slot uses the
        // same mode so both times read in the same unit.
        var towardsTime1Timed = false

        if (detail == null) {
            // With no realtime detail the row shows the "no realtime data" state. A click listener
            // is still attached further down if item and line are given.
            hideDirectionDetails(binding)
        } else {
            binding.tvTowardsTitle.setTextColor(ContextCompat.getColor(binding.root.context, R.color.standard_grey))

            val sessionRepository = App.instance.sessionRepository
            // Category ids listed here are left out of the line-wide check, so those traffic infos
            // never set the icon.
            val excludedCategoryIds = TrafficInfoUtil.excludedCategoryIds()

            val filteredTrafficInfos = (sessionRepository.infoState.value?.data?.trafficInfos ?: emptyList()).filter {
                !excludedCategoryIds.contains(it.trafficInfoCategoryId)
            }

            // A direction-specific alert needs one of the given traffic-info category entries
            // whose id matches the detail's ids. The ids are converted to Long and back to String,
            // so for example 42 is compared as "42".
            val directionInfos = if (detail.trafficInfoIds.isNotEmpty()) {
                trafficInfos.any {
                    it.isTrafficInfoCategory() && detail.trafficInfoIds.map { it.toLong().toString() }
                        .contains(it.id)
                }
            } else {
                false
            }

            // Line-wide infos come from the session's current info state and match on lineId. A
            // null line matches only entries whose lineId is also null.
            val additionalInfos = filteredTrafficInfos
                .any { it.lines.any { trafficLine -> trafficLine.lineId == line?.lineId } }

            val trafficInfoForLine = directionInfos || additionalInfos

            // A direction-specific alert shows the alert icon, a line-wide info alone shows the
            // info icon, and with neither the icon is hidden.
            binding.ivTrafficInfo.setImageResource(
                if (directionInfos) {
                    R.drawable.ic_alert_brand
                } else {
                    R.drawable.ic_info_brand_full
                }
            )

            binding.ivTrafficInfo.setVisibleOrGone(
                trafficInfoForLine
            )

            detail.realtimeData.firstOrNull()?.let {
                binding.tvTowardsTitle.text = getTowardsCode(detail, 0)

                val towardsTime1 = formatCountdownOrTime(it)
                binding.tvTowardsTime1.text = towardsTime1?.second ?: ""
                // The departure's own barrier-free flag wins and the direction's flag fills in
                // when it is missing.
                binding.vBarrierFree1.setVisibleOrGone(it.barrierFree ?: detail.barrierFree)

                towardsTime1Timed = (towardsTime1?.first == "countdown")
                binding.tvTowardsTimeUnit.setVisibleOrGone(towardsTime1Timed)
                binding.tvTowardsTimeUnit.setText(R.string.monitor_time_unit)

                binding.ivRealtime1.setVisibleOrGone(it.realtime != null)
            }

            detail.realtimeData.getOrNull(1)?.let {
                if (hasDistinctSecondTowards(detail)) {
                    binding.tvTowardsTitle2.text = getTowardsCode(detail, 1)
                } else {
                    binding.tvTowardsTitle2.text = ""
                }

                // The second time is only set in countdown mode. In clock mode tvTowardsTime2
                // keeps whatever text it already had.
                if (towardsTime1Timed) binding.tvTowardsTime2.text = it.countdown.toString()
                binding.vBarrierFree2.setVisibleOrGone(
                    (it.barrierFree ?: detail.barrierFree).takeIf { towardsTime1Timed } ?: false
                )
                binding.ivRealtime2.setVisibleOrGone(it.realtime != null)
            }

            // Visibility follows the text that was just set, so empty slots collapse. The time
            // divider only shows when both times are visible.
            binding.tvTowardsTime1.setVisibleOrGone(binding.tvTowardsTime1.text.isNotBlank())
            binding.tvTowardsTime2.setVisibleOrGone(binding.tvTowardsTime2.text.isNotBlank())
            binding.vDivTime.setVisibleOrGone(binding.tvTowardsTime1.isVisible() && binding.tvTowardsTime2.isVisible())
            binding.vDivTowards.setVisibleOrGone(binding.tvTowardsTitle2.text.isNotBlank())
            // An empty second destination stays invisible rather than gone, which keeps the row
            // layout steady.
            binding.tvTowardsTitle2.setVisibleOrInvisible(binding.tvTowardsTitle2.text.isNotBlank())

            updateAccessibilityLabel(binding, detail, trafficInfoForLine, line)
        }

        // The row is only clickable when both the monitor item and the line are known, because
        // onDirectionClicked needs both.
        if (monitorFeatureItem != null && line != null) {
            binding.llDirection.setOnClickListener {
                onDirectionClicked(
                    monitorItemListener,
                    monitorFeatureItem,
                    line,
                    detail,
                    it
                )
            }
        }
    }

    /**
     * Builds the spoken label of the direction row from the line's display name, an alert note
     * when any traffic info applies, and the departures read out by buildAccessibilityText.
     */
    private fun updateAccessibilityLabel(
        binding: DirectionLineBinding,
        detail: RealtimeDetail,
        trafficInfo: Boolean,
        line: Line?
    ) {
        val accessibilityPrefix = line?.let {
            LineUtil.getLineDisplayName(it, binding.root.context)
        }

        val accessibilityAlert =
            if (trafficInfo) ", ${App.instance.getString(R.string.accessibility_label_alert)}" else ""

        // Reuses buildDepartures so the spoken text follows the same countdown or clock-time
        // choice as buildDepartures.
        val accessibilityText = buildDepartures(detail).let {
            if (it.isNotEmpty()) {
                buildAccessibilityText(
                    binding.root.context,
                    it
                )
            } else {
                ""
            }
        }

        binding.llDirection.contentDescription = "$accessibilityPrefix $accessibilityAlert, $accessibilityText"
    }

    /**
     * A second destination is shown only when the second departure has one, it differs from the
     * first departure's, and the first departure is due soon. So in clock mode only one
     * destination is shown.
     */
    private fun hasDistinctSecondTowards(detail: RealtimeDetail?): Boolean {
        val data1 = detail?.realtimeData?.getOrNull(0)
        val data2 = detail?.realtimeData?.getOrNull(1)
        return !data2?.towards.isNullOrEmpty() &&
                data1?.towards != data2?.towards &&
                isDueSoon(data1)
    }

    private fun hideDirectionDetails(binding: DirectionLineBinding) {
        // Changes the views only when the binding's root is a DirectionView; any other root just
        // logs a warning.
        if (binding.root is DirectionView) {
            with(binding) {
                tvTowardsTitle.setText(R.string.monitor_no_realtime_data)
                // The lighter grey sets the "no realtime data" note apart. resetViews and
                // bindDetails put back the standard grey.
                tvTowardsTitle.setTextColor(ContextCompat.getColor(binding.tvTowardsTitle.context, R.color.standard_grey_70))
                tvTowardsTitle2.setInvisible()
                vDivTowards.setGone()
                tvTowardsTime1.setGone()
                tvTowardsTime2.setGone()
                tvTowardsTimeUnit.setGone()
                vDivTime.setGone()
            }
        } else {
            Timber.w("setNonActiveDirectionDetails --> DirectionView null")
        }
    }

    /**
     * Due soon means a countdown of 120 or less. A null entry or a null countdown counts as
     * Int.MAX_VALUE, so it is never due soon.
     */
    private fun isDueSoon(realtimeData: RealtimeData?) = (realtimeData?.countdown ?: Int.MAX_VALUE) <= 120

    /**
     * Shows one tappable LineView for the given line in the platform container, or hides the
     * container when there is no line. In both cases the direction list is rebuilt from scratch
     * with a single direction view.
     */
    fun bindPlatform(binding: MonitorBinding, monitorItemListener: MonitorItemListener?, item: MonitorFeatureDetailItem, line: Line?) {
        if (line == null) {
            binding.llPlatformContainer.setGone()
        } else {
            binding.root.visibility = View.VISIBLE
            // Removes the old children so that exactly one line view is shown.
            binding.llPlatformContainer.removeAllViews()
            val lineView = LineView(binding.root.context)
            lineView.bind(line, true, true)
            lineView.setOnClickListener { onPlatformLineClicked(monitorItemListener, item, line, it) }
            binding.llPlatformContainer.addView(lineView)
            binding.llPlatformContainer.setVisible()
        }

        binding.directionsContainer.removeAllViews() // clean-up
        // Only item, listener and line are passed, so the direction view is bound with no detail
        // and no traffic infos.
        bindDirectionView(binding, item, monitorItemListener, line)
    }

    fun bindLineAt(
        binding: MonitorBinding,
        item: MonitorFeatureDetailItem,
        monitorItemListener: MonitorItemListener?,
        line: Line,
        realtimeDetail: RealtimeDetail?,
        index: Int,
        size: Int
    ) {
        when {
            index < size -> {
                bindLineView(binding, item, monitorItemListener, line, index)
                bindPlatformView(binding, realtimeDetail, index)
            }
            index == size -> {
                bindLineViewWithTooltip(binding, item, monitorItemListener, line, index)
                bindPlatformView(binding, realtimeDetail, index + 1)
            }
            index > size -> {
                bindLineView(binding, item, monitorItemListener, line, index + 1)
                bindPlatformView(binding, realtimeDetail, index + 1)
            }
        }
        // Make sure layout is shown
        binding.llPlatformContainer.setVisible()
    }

    private fun bindLineView(binding: MonitorBinding, monitorFeatureItem: MonitorFeatureDetailItem, monitorItemListener: MonitorItemListener?, line: Line, index: Int) {
        // Only rebinds a LineView already at that position; if there is none, nothing is added.
        val view = binding.llPlatformContainer.getChildAt(index)
        if (view != null && view is LineView) {
            view.bind(line, true, true)
            view.setOnClickListener { onLineChildClicked(monitorItemListener, monitorFeatureItem, line, it) }
        }
    }

    fun bindDirectionView(
        binding: MonitorBinding,
        monitorFeatureItem: MonitorFeatureDetailItem?,
        monitorItemListener: MonitorItemListener? = null,
        line: Line? = null,
        detail: RealtimeDetail? = null,
        trafficInfos: List<TrafficInfoUiModel> = emptyList(),
        index: Int = 0
    ) {
        // Reuses a DirectionView at the index. If there is none, a new one is appended at the end
        // of the container, which only lands at the index when index equals the current child
        // count.
        val view = binding.directionsContainer.getChildAt(index)
        if (view != null && view is DirectionView) {
            view.bind(detail, trafficInfos, monitorItemListener, monitorFeatureItem, line)
        } else {
            val directionView = DirectionView(binding.root.context)
            directionView.bind(detail, trafficInfos, monitorItemListener, monitorFeatureItem, line)
            binding.directionsContainer.addView(directionView)
        }
    }

    private fun bindLineViewWithTooltip(
        binding: MonitorBinding,
        monitorFeatureItem: MonitorFeatureDetailItem,
        monitorItemListener: MonitorItemListener?,
        line: Line,
        index: Int
    ) {
        // Unlike bindLineView, a LineView is created when none is at the index. It is appended at
        // the end of the container.
        val view: View? = binding.llPlatformContainer.getChildAt(index)
        val lineView: LineView
        if (view != null && view is LineView) {
            lineView = view
            lineView.bind(line, true, true)
        } else {
            lineView = LineView(binding.root.context)
            lineView.bind(line, true, true)
            binding.llPlatformContainer.addView(lineView)
        }
        lineView.setOnClickListener { onLineTapped(monitorItemListener, monitorFeatureItem, line, it) }

        // Show tooltip
        val app = binding.root.context.applicationContext as App

        // The lines tooltip belongs to the monitor flow. The tooltip manager decides whether to
        // show it on the line view.
        app.appComponent.tooltipManager
            .attachTooltip(
                Tooltips.Flow.monitorFlow.key,
                Tooltips.linesTooltip,
                lineView
            )
    }

    private fun bindPlatformView(binding: MonitorBinding, realtimeDetail: RealtimeDetail?, index: Int) {
        // Same reuse-or-append pattern as bindDirectionView. A new PlatformView goes to the end of
        // the container, not to the index.
        val platformView = binding.llPlatformContainer.getChildAt(index)
        if (platformView != null && platformView is PlatformView) {
            platformView.setPlatform(realtimeDetail)
        } else {
            val view = PlatformView(binding.root.context)
            view.setPlatform(realtimeDetail)
            binding.llPlatformContainer.addView(view)
        }
    }

    fun bindStationAttributes(
        context: Context,
        rootView: View,
        tvTitle: TextView,
        tv1: TextView,
        item: MonitorFeatureDetailItem,
        monitorItemListener: MonitorItemListener? = null
    ) {
        val properties = item.feature.properties
        val monitorAttributes = properties?.stationAttributes
        // Free slots and vehicles come from the station attributes first, then from the location
        // attributes parsed as integers. Missing or non-numeric values count as 0.
        val availableSlots = monitorAttributes?.availableSlots ?: getLocationAttribute(item, "availableSlots", context).first?.toIntOrNull() ?: 0
        val availableVehicles = monitorAttributes?.availableVehicles ?: getLocationAttribute(item, "availableVehicles", context).first?.toIntOrNull() ?: 0

        val text = StringBuilder()
        val contentDescription = StringBuilder()

        // Nearby features get no count and no spoken label. tv1 is still written below, with an
        // empty string.
        if (item.feature.isNearbyFeature) {
            rootView.contentDescription = ""
        } else {
            // The number shown is slots plus vehicles, so 3 free slots and 4 vehicles show "7".
            val spaces = availableVehicles + availableSlots
            text.append(spaces)

            // The spoken name comes from the operator string resource for the location group, or
            // from the feature title when there is no such resource.
            val mobilityService = OperatorUtil.getOperatorResIdsByLocationGroupId(
                item.feature.properties?.locationGroupId
            ).second?.let { context.getString(it) } ?: item.feature.properties?.title

            contentDescription.append(mobilityService)
            contentDescription.append(", ")
            // The visible title is only added when the operator name does not already contain it,
            // ignoring case, so a name is not read out twice.
            if (!contentDescription.contains(tvTitle.text, ignoreCase = true)) {
                contentDescription.append(tvTitle.text).append(", ")
            }
            contentDescription.append("$spaces ${context.getString(R.string.monitor_spaces)}")
            rootView.contentDescription = contentDescription.toString()
        }

        tv1.text = text.toString()

        rootView.setOnClickListener { onStopClicked(monitorItemListener, item, it) }
    }

    fun bindFlexLine(
        line: Line,
        flLines: FlexboxLayout,
        index: Int,
        smallStyle: Boolean = true,
        lineBackground: Boolean = false,
        monitorFeatureItem: MonitorFeatureDetailItem? = null,
        monitorItemListener: MonitorItemListener? = null
    ) {
        // Reuses a LineView at the index and makes it visible again, since hideExtraLines may have
        // hidden it. lineBackground only takes effect when a new view is created.
        val lineView = flLines.getChildAt(index)
        val monitorLineView: LineView
        if (lineView != null && lineView is LineView) {
            monitorLineView = lineView
            monitorLineView.visibility = View.VISIBLE
            monitorLineView.bind(line, smallStyle)
        } else {
            monitorLineView = LineView(flLines.context, lineBackground)
            monitorLineView.bind(line, smallStyle)
            flLines.addView(monitorLineView)
        }
        // A listener is only set when a monitor item is given. A reused view keeps whatever
        // listener it already had.
        if (monitorFeatureItem != null) {
            monitorLineView.setOnClickListener {
                onLineViewClicked(
                    monitorFeatureItem,
                    index,
                    monitorItemListener,
                    line,
                    it
                )
            }
        }
    }

    fun bindFlexLines(
        item: MonitorFeatureDetailItem,
        flexLines: List<MonitorLineModel>,
        binding: FlexLayoutBinding,
        lineBackground: Boolean = false,
        monitorItemListener: MonitorItemListener? = null
    ) {
        // Detail-based lines, which always have a firstDeparture (see buildLineModels), use the
        // small style. Feature-only lines without a departure use the full style.
        flexLines.forEachIndexed {
                index, lineModel ->
            bindFlexLine(
                lineModel.line,
                binding.flexLayout,
                index,
                lineModel.firstDeparture != null,
                lineBackground,
                item,
                monitorItemListener
            )
        }
        // Hides children left over from an earlier, longer list, and hides the flexbox when the
        // list is empty.
        hideExtraLines(binding.flexLayout, flexLines.size)
    }
}
