/*
 * Builds the header for a monitor detail item. setMonitorItem inflates one of two layouts into
 * this FrameLayout and hands the resulting view to exactly one bind method, picked by the first
 * matching branch of its when. Most bind methods follow the same order: bindIconAndColor, then the
 * text fields, then setViewVisibilities, then an accessibility update. That order matters because
 * the later steps read the text and visibility left by the earlier ones. All state lives in the
 * inflated child views; the class keeps no fields of its own.
 */
package at.upstream.citymobil.common.ui

import android.content.Context
import android.graphics.Color
import android.util.AttributeSet
import android.view.Gravity
import android.view.View
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.core.content.ContextCompat
import app.monitor.model.MonitorFeatureDetailItem
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.getIcon
import at.upstream.citymobil.api.model.location.CarSharingVehicle
import at.upstream.citymobil.api.model.location.DataSet
import at.upstream.citymobil.common.ColorUtil
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.LocationGroupTypeUtil
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.common.OperatorUtil
import at.upstream.citymobil.common.isInDefaultLocationGroup
import at.upstream.citymobil.common.isNearbyFeature
import at.upstream.citymobil.config.ConfigParams
import at.upstream.common.isVisible
import at.upstream.common.setVisibleIfNotBlank
import at.upstream.linzmobil.R
import java.util.Locale

class MonitorDetailHeaderView : FrameLayout {

    constructor(context: Context, attrs: AttributeSet, defStyle: Int) : super(context, attrs, defStyle)

    constructor(context: Context, attrs: AttributeSet) : super(context, attrs)

    constructor(context: Context) : super(context)

    /**
     * Each TextView's visibility follows its current text through setVisibleIfNotBlank, so this
     * must run after the texts are assigned. The title's gravity then reads the subtitle's
     * resulting visibility: vertically centred when the subtitle is GONE, bottom-aligned
     * otherwise.
     */
    private fun setViewVisibilities(view: View) {
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvSubtitle = view.findViewById<TextView>(R.id.tvSubtitle)
        val tv1 = view.findViewById<TextView>(R.id.tv1)
        val tv2 = view.findViewById<TextView>(R.id.tv2)

        tvTitle.setVisibleIfNotBlank()
        tvSubtitle.setVisibleIfNotBlank()
        tv1.setVisibleIfNotBlank()
        tv2.setVisibleIfNotBlank()

        if (tvSubtitle.visibility == View.GONE) {
            tvTitle.gravity = Gravity.CENTER_VERTICAL
        } else {
            tvTitle.gravity = Gravity.BOTTOM
        }
    }

    /**
     * Resolves the operator from the location group id, maps it to a segment icon and returns that
     * icon's description string. Returns null when no icon is found.
     */
    fun getOperatorName(locationGroupId: Long?, context: Context): String? {
        val operator = OperatorUtil.findOperatorByLocationGroupId(locationGroupId)
        return IconUtil.getOperatorSegmentIcon(operator)?.let { context.getString(it.description) }
    }

    /**
     * vehicles is a map, and toList() turns it into key/value pairs. The value of the first pair
     * in iteration order is returned. The result is null when properties or vehicles is null, or
     * when the map is empty.
     */
    fun getCarSharingVehicle(item: MonitorFeatureDetailItem): CarSharingVehicle? {
        return item.feature.properties?.vehicles?.toList()?.firstOrNull()?.second
    }

    /**
     * The title prefers the transport type label, then the feature title, then the generic
     * bikesharing string. The subtitle is set only when a label exists, so the feature title is
     * never shown twice. Example: label "Train" and title "Central" give title "Train" and
     * subtitle "Central". With no label, the subtitle keeps whatever the layout already holds.
     */
    fun bindStopHeader(view: View, item: MonitorFeatureDetailItem) {
        bindIconAndColor(view, item)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvSubtitle = view.findViewById<TextView>(R.id.tvSubtitle)

        val transportTypeName = LocationGroupTypeUtil.getTransportTypeLabel(item.feature.properties?.locationGroupId, view.context)
        tvTitle.text = transportTypeName ?: item.feature.properties?.title ?: App.getAppContext().getString(R.string.bikesharing_stop)
        if (transportTypeName != null) {
            tvSubtitle.text = item.feature.properties?.title
        }

        // Runs after the title is set and before visibilities are computed, so any text it writes
        // into tvTitle or tv1 is taken into account when hiding blank fields.
        MonitorUtil.bindStationAttributes(view.context, view, tvTitle, view.findViewById<TextView>(R.id.tv1), item)
        setViewVisibilities(view)
    }

    /**
     * The title falls back from vehicle model to feature title to the generic car sharing string.
     * The subtitle shows the number plate, or an empty string that setViewVisibilities then treats
     * as blank. The description is built last because it reads the final title text.
     */
    fun bindCarSharingHeader(view: View, item: MonitorFeatureDetailItem) {
        bindIconAndColor(view, item)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        tvTitle.text = getCarSharingVehicle(item)?.model ?: (item.feature.properties?.title ?: view.context.getString(R.string.mobility_service_carsharing))

        view.findViewById<TextView>(R.id.tvSubtitle).text = getCarSharingVehicle(item)?.numberPlate ?: ""

        setViewVisibilities(view)
        updateCarSharingDescription(view, item)
    }

    /**
     * When properties is null, no text is touched. Otherwise the subtitle uses the teaser, or the
     * transport type label if there is no teaser, and tv1 gets the availability text or "".
     */
    fun bindDefaultHeader(view: View, item: MonitorFeatureDetailItem) {
        bindIconAndColor(view, item)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvSubtitle = view.findViewById<TextView>(R.id.tvSubtitle)
        val tv1 = view.findViewById<TextView>(R.id.tv1)

        item.feature.properties?.let {
            tvTitle.text = it.title
            tvSubtitle.text = it.teaser ?: LocationGroupTypeUtil.getTransportTypeLabel(it.locationGroupId, view.context)
            tv1.text = MonitorUtil.getAvailabilityText(item, it.stationAttributes, view.context) ?: ""
        }
        setViewVisibilities(view)
        // tv1's text, lowercased, becomes the availability part of the description, so the
        // tv1.contentDescription fallback is not used here.
        updateContentDescription(view, item, tv1.text.toString().lowercase(Locale.getDefault()))
    }

    /**
     * Features in the default location group show the transport type label over the feature title.
     * All others show the feature title over the street.
     */
    fun bindStreetHeader(view: View, item: MonitorFeatureDetailItem) {
        bindIconAndColor(view, item)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvSubtitle = view.findViewById<TextView>(R.id.tvSubtitle)

        if (item.feature.isInDefaultLocationGroup) {
            tvTitle.text = LocationGroupTypeUtil.getTransportTypeLabel(item.feature.properties?.locationGroupId, view.context)
            tvSubtitle.text = item.feature.properties?.title
        } else {
            tvTitle.text = item.feature.properties?.title
            tvSubtitle.text = item.feature.properties?.street
        }

        setViewVisibilities(view)
    }

    /**
     * Same fallback idea as the car sharing header, but the teaser is tried before the title, and
     * the last resort is the moped sharing string.
     */
    fun bindMopedHeader(view: View, item: MonitorFeatureDetailItem) {
        bindIconAndColor(view, item)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvSubtitle = view.findViewById<TextView>(R.id.tvSubtitle)

        tvTitle.text = getCarSharingVehicle(item)?.model
            ?: item.feature.properties?.teaser
            ?: item.feature.properties?.title
            ?: view.context.getString(R.string.mobility_service_mopedsharing)
        tvSubtitle.text = getCarSharingVehicle(item)?.numberPlate ?: ""

        setViewVisibilities(view)
        updateCarSharingDescription(view, item)
    }

    /**
     * Does nothing to the text fields when properties is null, but visibilities and the
     * description are still updated.
     */
    fun bindStationSlotsHeader(view: View, item: MonitorFeatureDetailItem) {
        bindIconAndColor(view, item)
        item.feature.properties?.let {
            val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
            val tvSubtitle = view.findViewById<TextView>(R.id.tvSubtitle)
            val tv1 = view.findViewById<TextView>(R.id.tv1)
            val tv2 = view.findViewById<TextView>(R.id.tv2)

            tvTitle?.text = it.title ?: LocationGroupTypeUtil.getTransportTypeLabel(it.locationGroupId, view.context)
            val availability = MonitorUtil.getAvailabilityText(item, it.stationAttributes, view.context)
            // Takes the slot count from stationAttributes first, then from the generic
            // "totalSlots" location attribute, else "". Example: totalSlots 12 becomes "12"
            // followed by a space and the spaces label.
            val totalAttribute =  it.stationAttributes.totalSlots?.toString() ?: MonitorUtil.getLocationAttribute(item, "totalSlots", view.context).first as String? ?: ""
            val totalSlots = StringBuilder(totalAttribute)
            if (totalSlots.isNotBlank()) {
                totalSlots.append(" ")
                totalSlots.append(view.context.getString(R.string.monitor_spaces))
            }

            // When availability is blank, tv1, tv2 and tv1's description keep their layout values.
            if (!availability.isNullOrBlank()) {
                tv1.text = availability
                tv2.text = view.context.getString(R.string.monitor_free)
                // This description is what updateContentDescription picks up below, because that
                // call passes no availability text.
                tv1.contentDescription = StringBuilder(availability).append(" ").append(view.context.getString(R.string.monitor_free_spaces)).toString()
            }
            tvSubtitle.text = totalSlots.toString()
            // The teaser is used only when there is no slot count to show.
            if (tvSubtitle.text.isNullOrBlank()) {
                tvSubtitle.text = it.teaser
            }
        }
        setViewVisibilities(view)
        updateContentDescription(view, item)
    }

    /**
     * Works only with the station header layout's own ids. It sets no visibility, no colour from
     * bindIconAndColor and no content description.
     */
    fun bindStopPointHeader(view: View, item: MonitorFeatureDetailItem) {
        view.findViewById<ImageView>(R.id.ivLineIcon).setImageResource(R.drawable.ic_transport_type_stop_pt)
        view.findViewById<TextView>(R.id.tvStationTitle).text = item.feature.properties?.title
        view.findViewById<View>(R.id.divider_stop_detail).setBackgroundResource(R.color.colorPrimary)
    }

    /**
     * The title prefers the transport type label over the feature title. The subtitle is the
     * teaser only when withTeaser is true; otherwise it is cleared so setViewVisibilities can
     * treat it as blank.
     */
    fun bindTitleHeader(view: View, item: MonitorFeatureDetailItem, withTeaser: Boolean = false) {
        bindIconAndColor(view, item)
        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvSubtitle = view.findViewById<TextView>(R.id.tvSubtitle)

        tvTitle?.text = LocationGroupTypeUtil.getTransportTypeLabel(item.feature.properties?.locationGroupId, view.context)
            ?: item.feature.properties?.title

        if (withTeaser) {
            tvSubtitle.text = item.feature.properties?.teaser
        } else {
            tvSubtitle.text = ""
        }
        setViewVisibilities(view)
        updateContentDescription(view, item)
    }

    /**
     * Builds "operator, title, availability, subtitle" and lowercases it. The title is skipped
     * when it matches the operator name, ignoring case and surrounding spaces. The subtitle is
     * added only when it is visible and differs from the operator name. Example: operator "City
     * Bikes", title "Main Square", tv1 description "5 free spaces" and a hidden subtitle give
     * "city bikes, main square, 5 free spaces, ". With no operator resource, the text starts with
     * ", ".
     */
    fun updateContentDescription(view: View, item: MonitorFeatureDetailItem, availabilityText: String = "") {
        var operatorName = OperatorUtil.getOperatorResIdsByLocationGroupId(item.feature.properties?.locationGroupId).second?.let { view.context.getString(it) } ?: ""

        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val tvSubtitle = view.findViewById<TextView>(R.id.tvSubtitle)
        val tv1 = view.findViewById<TextView>(R.id.tv1)
        var tvAvailability: CharSequence = availabilityText

        val builder = StringBuilder(operatorName)
        builder.append(", ")
        if (!operatorName.trim().equals(tvTitle.text.toString().trim(), true)) {
            builder.append(tvTitle.text).append(", ")
        }
        // Without an explicit text, fall back to the availability description
        if (availabilityText.isBlank()) {
            tvAvailability = tv1.contentDescription ?: ""
        }
        builder.append(tvAvailability).append(", ")
        if (tvSubtitle.isVisible() && !operatorName.trim().equals(tvSubtitle.text.toString().trim(), true)) {
            builder.append(tvSubtitle.text)
        }
        view.contentDescription = builder.toString().lowercase(Locale.getDefault())
    }

    /**
     * operatorName is never null here, so listOfNotNull drops only a missing plate. An empty
     * operator name therefore still produces a leading ", ". Unlike updateContentDescription, this
     * result is not lowercased.
     */
    fun updateCarSharingDescription(view: View, item: MonitorFeatureDetailItem) {
        var operatorName = OperatorUtil.getOperatorResIdsByLocationGroupId(item.feature.properties?.locationGroupId).second?.let { view.context.getString(it) } ?: ""

        val tvTitle = view.findViewById<TextView>(R.id.tvTitle)
        val numberPlate = getCarSharingVehicle(item)?.numberPlate
        val numberPlateText = if (numberPlate != null ) view.context.getString(R.string.accessibility_label_carsharing_plate, numberPlate) else null
        view.contentDescription = listOfNotNull(operatorName,  tvTitle.text, numberPlateText).joinToString(", ")
    }

    /**
     * The icon comes from the modality when one is present. Otherwise it uses the location group
     * type icon, falling back to the unknown transport icon.
     */
    fun bindIconAndColor(view: View, item: MonitorFeatureDetailItem) {
        val locationGroupTypeId = item.feature.properties?.locationGroupId
        val ivIcon = view.findViewById<ImageView>(R.id.ivIcon)
        item.feature.properties?.modality?.let { ivIcon.setImageResource(it.getIcon()) }
            ?: ivIcon.setImageResource(IconUtil.getLocationGroupTypeIconResId(locationGroupTypeId) ?: R.drawable.ic_transport_type_unknown)

        val partnerId = item.feature.properties?.partner
        var dataSet: DataSet? = null
        if (partnerId != null) {
            // The application context must be an App here, or the cast throws. The partner code is
            // then looked up in the data set repository's map.
            dataSet = (view.context.applicationContext as App).appComponent.dataSetRepository().dataSetsByCode[partnerId]
        }

        // The icon's description prefers the data set name, then the operator name, then "".
        val operatorName = dataSet?.name ?: getOperatorName(locationGroupTypeId, view.context) ?: ""
        ivIcon.contentDescription = operatorName

        // The data set's colour string goes through Color.parseColor, which throws on a string it
        // cannot parse. Without a data set colour, the group colour resource is used, or
        // colorPrimary if there is none.
        val color = dataSet?.colorCode?.let { colorCode -> Color.parseColor(colorCode) }
            ?: ContextCompat.getColor(view.context,
                ColorUtil.colorForLocationGroupId(item.feature.properties?.locationGroupId)?.color
                    ?: R.color.colorPrimary)

        // The divider is tinted only when the inflated layout contains divider_detail.
        view.findViewById<View>(R.id.divider_detail)?.setBackgroundColor(color)
    }

    fun setMonitorItem(item: MonitorFeatureDetailItem) {
        val locationGroupId = item.feature.properties?.locationGroupId
        val header = if (locationGroupId in ConfigParams.priorityIds) {
            R.layout.item_detail_station_header
        } else {
            R.layout.item_detail_header
        }
        // Because this view is passed as the root, the layout is attached to it and the returned
        // view is this FrameLayout. The bind methods therefore search all of its children.
        val view = View.inflate(context, header, this)

        // The first matching branch wins. Nearby features are checked before any id set, and an id
        // that appears in several ConfigParams sets takes the earliest branch. Example: a nearby
        // feature whose id is a priority id gets bindStreetHeader on the station header layout.
        when {
            item.feature.isNearbyFeature -> {
                bindStreetHeader(view, item)
            }
            locationGroupId in ConfigParams.priorityIds -> {
                bindStopPointHeader(view, item)
            }
            locationGroupId == LocationGroupTypeUtil.trainType -> {
                bindStopHeader(view, item)
            }
            locationGroupId in ConfigParams.combinedIds -> {
                bindStopHeader(view, item)
            }
            locationGroupId in ConfigParams.unassignedIds || locationGroupId in ConfigParams.regionalIds -> {
                bindCarSharingHeader(view, item)
            }
            locationGroupId in ConfigParams.aliasIds -> {
                bindTitleHeader(view, item, true)
            }
            locationGroupId in ConfigParams.classCIds -> {
                bindTitleHeader(view, item)
            }
            locationGroupId in ConfigParams.eChargingStationIds -> {
                bindTitleHeader(view, item)
            }
            locationGroupId in ConfigParams.scooterStationIds -> {
                bindStationSlotsHeader(view, item)
            }
            locationGroupId in ConfigParams.noLinkIds -> {
                bindMopedHeader(view,item)
            }
            locationGroupId in ConfigParams.placeholderIds -> {
                bindMopedHeader(view, item)
            }
            locationGroupId in ConfigParams.scooterIds -> {
                bindTitleHeader(view, item)
            }
            else -> {
                bindDefaultHeader(view, item)
            }
        }
    }
}
