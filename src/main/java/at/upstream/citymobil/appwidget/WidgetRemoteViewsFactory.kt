/*
 * Turns the favourites into the rows of the widget's list. Each station yields one header row, and
 * each of its favourite direction groups yields one line row, found through position maps built
 * once at construction from items. For a line row, getViewAt picks the station's realtime details
 * that match the group and sorts them by platform. It then splits the platform chips over two
 * containers and adds one nested direction view per detail, with departures and disruption,
 * barrier-free and realtime markers. The row's header and click fill-in intent come from the
 * group's first line, and its divider is hidden before the next station and at the end.
 */
package at.upstream.citymobil.appwidget

import android.content.Context
import android.content.Intent
import android.view.View
import android.widget.RemoteViews
import android.widget.RemoteViewsService
import androidx.annotation.IdRes
import androidx.compose.runtime.internal.StabilityInferred
import androidx.core.content.ContextCompat
import app.widget.WidgetFavoriteModel
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.location.RealtimeDetail
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.common.TrafficInfoUtil
import at.upstream.citymobil.feature.favorites.model.FavoriteDirectionModel
import at.upstream.citymobil.feature.splash.SplashActivity
import at.upstream.linzmobil.R
import timber.log.Timber

/**
 * Populates the widget
 */
@StabilityInferred(parameters = 0)
class WidgetRemoteViewsFactory(
    private val context: Context,
    private val items: List<WidgetFavoriteModel>
) : RemoteViewsService.RemoteViewsFactory {

    /**
     * Maps a line-row position to the station that owns it, which supplies the realtime details
     * and traffic info for that row.
     */
    private val stationByDirectionPosition = mutableMapOf<Int, WidgetFavoriteModel>()
    /**
     * Maps a header-row position to its station. A hit here makes getViewAt build a header, and
     * any other position is treated as a line row.
     */
    private val stationByPosition = mutableMapOf<Int, WidgetFavoriteModel>()
    /**
     * Maps a line-row position to the direction group, one value of favoriteDirections, that the
     * row shows.
     */
    private val directionsByPosition = mutableMapOf<Int, List<FavoriteDirectionModel>>()

    init {
        buildIndex()
    }

    /**
     * Example: station A with two groups and station B with one give A at 0, A's groups at 1 and
     * 2, B at 3 and B's group at 4. Positions therefore run without gaps up to getCount() - 1.
     */
    private fun buildIndex() {
        stationByDirectionPosition.clear()
        stationByPosition.clear()
        directionsByPosition.clear()
        // Each station takes one row, followed by one row per favorite direction group
        var position = 0
        items.forEach { station ->
            stationByPosition[position] = station
            position++
            station.favoriteDirections.values.forEach {
                stationByDirectionPosition[position] = station
                directionsByPosition[position] = it
                position++
            }
        }
    }

    override fun getCount(): Int {
        // Must agree with buildIndex: one header plus one row per favoriteDirections entry for
        // each station, which gives 5 for the example there. An empty items list gives 0 rows.
        return items.fold(0) { acc, station ->
            acc + 1 + station.favoriteDirections.size
        }
    }

    override fun getViewAt(position: Int): RemoteViews {
        val station = getStationAt(position)
        val display = station != null
        // A header row shows only the station title and a fixed subtitle string.
        return if (display) {
            RemoteViews(
                context.packageName,
                R.layout.appwidget_listitem_favorite
            ).apply {
                setTextViewText(R.id.tv_appwidget_title, station?.title)
                setTextViewText(R.id.tv_appwidget_next_in, App.applicationContext().getString(R.string.monitor_pt_subtitle))
            }
        } else {
            val lineDirectionsViews = RemoteViews(context.packageName, R.layout.appwidget_listitem_line)
                .apply {
                    // Drops any children the layout itself places in the three containers, so only
                    // the views added below appear.
                    removeAllViews(R.id.llDirectionsContainer)
                    removeAllViews(R.id.llTopPlatformsContainer)
                    removeAllViews(R.id.llBottomPlatformsContainer)
                }
            // Direction Views list
            val directions = getDirectionsAt(position)
            val favoriteStation = getDirectionStationAt(position)
            // For each group entry, this keeps the station's details whose line equals the entry's
            // line title and whose direction equals its direction. The lists are flattened into
            // one and sorted with PlatformComparator, so chips and direction views appear in
            // platform order. A missing group or station gives null, which is handled as empty
            // below.
            val filteredRealTimeDetailsByFavoriteDirectionList =
                directions?.mapNotNull { favoriteDirection ->
                    favoriteStation?.realTimeDetails
                        ?.filter {
                            it.line == favoriteDirection.line?.title && it.direction == favoriteDirection.direction
                        }
                }?.flatten()?.sortedWith(PlatformComparator())

            val platformsSize = filteredRealTimeDetailsByFavoriteDirectionList?.size ?: 0

            // The top container gets the larger half: 5 platforms give 2 + 1 = 3 on top and 2
            // below, 4 give 2 and 2, and 1 gives 1 and 0.
            val topPlatformsSize = platformsSize.div(2) + platformsSize.rem(2)
            val bottomPlatformsSize = platformsSize - topPlatformsSize

            if (filteredRealTimeDetailsByFavoriteDirectionList.isNullOrEmpty()) {
                lineDirectionsViews.showNoRealtimeData()
            } else {
                // Each detail adds one chip and one direction view, so a chip and its direction
                // view share an index. Chips with an index below topPlatformsSize go to the top
                // container.
                filteredRealTimeDetailsByFavoriteDirectionList.forEachIndexed { index, it ->
                    lineDirectionsViews.addPlatformsForDetail(
                        if (index < topPlatformsSize) R.id.llTopPlatformsContainer
                        else R.id.llBottomPlatformsContainer
                        , it)
                    // first always finds a match here, because every detail passed the filter by
                    // equalling some entry's direction.
                    lineDirectionsViews.bindDirectionRow(
                        favoriteStation,
                        directions?.first { e -> e.direction == it.direction },
                        it
                    )
                }
            }

            // The header, its colors and the click intent use only the first group entry's line.
            val line = directions?.firstOrNull()?.line
            lineDirectionsViews.bindLineHeader(line, favoriteStation)

            // hide the divider before the next favorite and after the last item
            val isLastItem = position >= count - 1
            // Example with the five rows from buildIndex: position 2 is followed by B's header at
            // 3, and position 4 is last, so both hide the divider. Position 1 is followed by the
            // line row at 2 and shows it.
            val nextStation = getStationAt(position + 1)
            val hideDivider = nextStation != null || isLastItem
            lineDirectionsViews.setViewVisibility(
                R.id.vg_appwidget_line_divider,
                if (hideDivider) View.GONE else View.VISIBLE
            )
            return lineDirectionsViews
        }
    }

    /**
     * The line's color is passed as a resource id to setBackgroundResource. Its resolved secondary
     * color id goes through ContextCompat for the name text. Both lookups use !!, so a null from
     * ColorUtil throws while the row is built.
     */
    private fun RemoteViews.bindLineHeader(
        line: Line?,
        favoriteStation: WidgetFavoriteModel?
    ) {
        setTextViewText(R.id.tv_appwidget_line_name, line?.title)

        ColorUtil.colorForLine(line, true)!!.color.also {
            setInt(R.id.iv_appwidget_line_background, "setBackgroundResource", it)
        }

        ColorUtil.colorForLineOrDefault(line, true)!!.getResolvedSecondaryColor().also {
            setTextColor(
                R.id.tv_appwidget_line_name, ContextCompat.getColor(
                    context,
                    it
                )
            )
        }

        // A fill-in intent carries only extras, which the framework merges into the list's
        // pending-intent template. A click on the row therefore opens SplashActivity with the
        // station title, geometry, external id and line.
        Intent(context, SplashActivity::class.java)
            .putExtra("showStationDetail", favoriteStation?.title)
            .putExtra("feature", favoriteStation?.geometry)
            .putExtra("externalId", favoriteStation?.externalId)
            .putExtra("line", line)
            .also {
                this.setOnClickFillInIntent(R.id.vg_appwidget_direction_root, it)
            }
    }

    /**
     * Builds one nested direction view from the first two departures of realTimeDetails and
     * appends it to llDirectionsContainer of the receiver. A null favoriteDirection adds nothing.
     */
    private fun RemoteViews.bindDirectionRow(
        favoriteStation: WidgetFavoriteModel?,
        favoriteDirection: FavoriteDirectionModel?,
        realTimeDetails: RealtimeDetail?
    ) {

        if (favoriteDirection == null) {
            return
        }

        val directionViews = RemoteViews(
            context.packageName,
            R.layout.appwidget_listitem_direction
        )

        // Direction disruption
        val stationDisruption =
            if (realTimeDetails?.trafficInfoIds?.isNotEmpty() == true) {
                favoriteStation?.trafficInfo?.any {
                    TrafficInfoUtil.generalIds.contains(it.trafficInfoCategoryId) &&
                            realTimeDetails.trafficInfoIds.contains(it.id)
                }
            } else {
                false
            } == true

        directionViews.setViewVisibility(R.id.iv_appwidget_disruption, if (stationDisruption) View.VISIBLE else View.GONE)

        // Department Information
        val realtimeDetail1 = realTimeDetails?.realtimeData?.getOrNull(0)
        val realtimeDetail2 = realTimeDetails?.realtimeData?.getOrNull(1)

        val departureInfo =
            if (realTimeDetails == null) emptyList() else
                MonitorUtil.buildDepartures(realTimeDetails)
        // A departure slot counts as barrier-free when the whole detail is, or when its own
        // realtime data entry is. A slot is marked realtime when that entry's realtime value is
        // non-null.
        val isBarrierFree1 = realTimeDetails != null && (realTimeDetails.barrierFree || realtimeDetail1?.barrierFree == true)
        val isBarrierFree2 = realTimeDetails != null && (realTimeDetails.barrierFree || realtimeDetail2?.barrierFree == true)
        val isRealtime1 = realtimeDetail1?.realtime != null
        val isRealtime2 = realtimeDetail2?.realtime != null

        val departureInfo0 = departureInfo.getOrNull(0)
        val departureInfo1 = departureInfo.getOrNull(1)
        val towards1 = departureInfo0?.towards ?: ""
        directionViews.setTextViewText(R.id.tv_appwidget_towards1, towards1)

        val towards2 = departureInfo1?.towards
        // The second destination is shown only when it is non-blank and differs from the first, so
        // two departures to the same place show the destination once.
        val showTowards2 =
            if (!towards2.isNullOrBlank() && towards2 != departureInfo0?.towards) {
            directionViews.setTextViewText(R.id.tv_appwidget_towards2, towards2)
            true
        } else {
            directionViews.setTextViewText(R.id.tv_appwidget_towards2, "")
            false
        }

        // This visibility of tv_appwidget_line_departure2 is provisional. When the first departure
        // has a time, the branch below sets it again from the second time, and the later action
        // wins because RemoteViews applies actions in order.
        directionViews.setViewVisibility(
            R.id.tv_appwidget_line_departure2,
            if (showTowards2) View.VISIBLE else View.GONE
        )
        directionViews.setViewVisibility(
            R.id.tv_appwidget_towards_separator,
            if (showTowards2) View.VISIBLE else View.GONE
        )

        // If the first departure has no time, the whole departure block is hidden and the
        // no-data text is shown instead.
        if (departureInfo0?.time != null) {
            directionViews.setViewVisibility(R.id.vg_appwidget_departure_available_root, View.VISIBLE)

            // This acts on the receiver, not on directionViews, so it hides the no-data text of
            // the enclosing line row. With several details, the last direction bound decides that
            // text's state.
            setViewVisibility(R.id.tv_appwidget_no_departure_available, View.GONE)

            directionViews.setTextViewText(
                R.id.tv_appwidget_line_departure1,
                departureInfo0.time
            )

            val showDeparture2 = departureInfo1?.time != null

            if (showDeparture2) {
                directionViews.setViewVisibility(
                    R.id.tv_appwidget_line_departure_separator,
                    View.VISIBLE
                )
                directionViews.setViewVisibility(
                    R.id.tv_appwidget_line_departure2,
                    View.VISIBLE
                )
                directionViews.setTextViewText(
                    R.id.tv_appwidget_line_departure2,
                    departureInfo1?.time
                )

                directionViews.setViewVisibility(
                    R.id.vBarrierFree2,
                    if (isBarrierFree2) View.VISIBLE else View.GONE
                )
                directionViews.setViewVisibility(
                    R.id.ivRealtime2,
                    if (isRealtime2) View.VISIBLE else View.GONE
                )
            } else {
                // With no second time, its separator and text are hidden and the text cleared,
                // leaving a single departure.
                directionViews.setViewVisibility(
                    R.id.tv_appwidget_line_departure_separator,
                    View.GONE
                )
                directionViews.setViewVisibility(R.id.tv_appwidget_line_departure2, View.GONE)
                directionViews.setTextViewText(R.id.tv_appwidget_line_departure2, "")
                directionViews.setViewVisibility(R.id.vBarrierFree2, View.GONE)
            }

            // Only the first departure's time unit is shown; a blank or null unit clears the text.
            when (departureInfo0.timeUnit.isNullOrBlank()) {
                true -> directionViews.setTextViewText(R.id.tvTowardsTimeUnit, "")
                false -> directionViews.setTextViewText(R.id.tvTowardsTimeUnit, departureInfo0.timeUnit)
            }

            directionViews.setViewVisibility(
                R.id.vBarrierFree1,
                if (isBarrierFree1) View.VISIBLE else View.GONE
            )
            directionViews.setViewVisibility(
                R.id.ivRealtime1,
                if (isRealtime1) View.VISIBLE else View.GONE
            )
        } else {
            directionViews.setViewVisibility(R.id.vg_appwidget_departure_available_root, View.GONE)
            // Like the hide above, this acts on the enclosing line row, not the nested direction
            // view.
            showNoRealtimeData()
        }

        this.addView(R.id.llDirectionsContainer, directionViews)
    }

    private fun RemoteViews.showNoRealtimeData() {
        setViewVisibility(R.id.tv_appwidget_no_departure_available, View.VISIBLE)
        setTextViewText(
            R.id.tv_appwidget_no_departure_available,
            App.applicationContext().getString(R.string.monitor_no_realtime_data))
    }

    private fun RemoteViews.addPlatformsForDetail(@IdRes parentContainerId: Int, it: RealtimeDetail?) {
        // The platform of the first realtime data entry is used first, then the detail's own
        // platform, then an empty label.
        val platform = it?.realtimeData?.getOrNull(0)?.platform ?: it?.platform ?: ""
        addPlatformView(parentContainerId, platform)
    }

    private fun RemoteViews.addPlatformView(@IdRes parentContainerId: Int, platform: String) {
        val listItemDepartures = RemoteViews(
            context.packageName,
            R.layout.appwidget_platform
        )
        // Labels of up to three characters, such as "12", get pattern2, and longer ones such as
        // "1234" get pattern1. An empty label counts as short.
        listItemDepartures.setInt(
            R.id.tvPlatform,
            "setBackgroundResource",
            if (platform.length <= 3) R.drawable.ic_monitor_stop_platform_pattern2 else R.drawable.ic_monitor_stop_platform_pattern1
        )
        listItemDepartures.setTextViewText(R.id.tvPlatform, platform)
        this.addView(parentContainerId, listItemDepartures)
    }

    override fun getLoadingView(): RemoteViews? {
        return null // Use default.
    }

    /**
     * getViewAt returns two top-level layouts, the station header and the line row; the direction
     * and platform views are nested inside the line row.
     */
    override fun getViewTypeCount(): Int = 2 // StationView + DirectionView

    /**
     * Every row reports id 0, and ids are declared unstable below.
     */
    override fun getItemId(position: Int): Long = 0

    override fun hasStableIds(): Boolean = false

    override fun onCreate() {
        Timber.i("CityMobilAppWidget WidgetRemoteViewsFactory.onCreate")
    }

    /**
     * Only logs: items and the position maps are fixed at construction, so a data-change
     * notification leaves the rows as they were.
     */
    override fun onDataSetChanged() {
        Timber.i("CityMobilAppWidget WidgetRemoteViewsFactory.onDataSetChanged")
    }

    override fun onDestroy() {
        Timber.i("CityMobilAppWidget WidgetRemoteViewsFactory.onDestroy")
    }

    private fun getStationAt(position: Int): WidgetFavoriteModel? {
        return stationByPosition[position]
    }

    private fun getDirectionStationAt(position: Int): WidgetFavoriteModel? {
        return stationByDirectionPosition[position]
    }

    private fun getDirectionsAt(position: Int): List<FavoriteDirectionModel>? {
        return directionsByPosition[position]
    }

    /**
     * compareValues places a null platform, or a null detail, before any non-null one and compares
     * strings lexicographically, so "10" sorts before "2".
     */
    class PlatformComparator : Comparator<RealtimeDetail?> {
        override fun compare(p0: RealtimeDetail?, p1: RealtimeDetail?): Int {
            return compareValues(p0?.platform, p1?.platform)
        }
    }
}
