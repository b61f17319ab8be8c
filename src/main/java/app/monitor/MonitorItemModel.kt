/*
 * Fills one recycled list row from a MonitorFeatureDetailItem through an Epoxy model with a
 * holder. bind rebuilds the view binding from the holder and loads the operator icon. It then sets
 * a default title and picks exactly one bind path: nearby features first, then location group id
 * lists in ConfigParams. Each path writes some of tvTitle, tvSubtitle, tv1, tv2, tvInfo and the
 * root content description, and hideTextViews then sets visibility from the final text. unbind
 * disposes a Disposable stored in a view tag and resets the views the paths touch. item and
 * monitorItemListener must be set before bind, and every helper reads binding, so helpers work
 * only after bind has assigned it.
 */
package app.monitor

import androidx.core.content.ContextCompat
import app.monitor.model.MonitorFeatureDetailItem
import app.monitor.model.MonitorItemListener
import app.offer.holder.ItemViewHolder
import app.ui.binding.PartnersInfoBinding
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.location.CarSharingVehicle
import at.upstream.citymobil.common.IconUtil
import at.upstream.citymobil.common.LocationAttributesUtil
import at.upstream.citymobil.common.LocationGroupTypeUtil
import at.upstream.citymobil.common.MonitorUtil
import at.upstream.citymobil.common.OperatorUtil
import at.upstream.citymobil.common.isNearbyFeature
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.model.ui.DistanceResult
import at.upstream.common.isVisible
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.setVisibleIfNotBlank
import at.upstream.common.setVisibleOrGone
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import java.util.Locale
import io.reactivex.rxjava3.disposables.Disposable

abstract class MonitorItemModel : EpoxyModelWithHolder<ItemViewHolder>() {
    /**
     * Source of every value shown in the row; reading it before it is assigned throws
     * UninitializedPropertyAccessException.
     */
    lateinit var item: MonitorFeatureDetailItem
    /**
     * Handed to DistanceResult as a Double; when null, updateDistance leaves tv1 and tv2 as they
     * are.
     */
    var distance: Int? = null
    var locationGroupIds: List<Long> = emptyList()
    lateinit var monitorItemListener: MonitorItemListener
    /**
     * Reassigned on every bind, because a model may be bound to a different recycled holder view
     * each time.
     */
    lateinit var binding: PartnersInfoBinding

    // First vehicle of the location, if any
    fun getVehicle(): CarSharingVehicle? =
        item.feature.properties?.vehicles?.toList()?.firstOrNull()?.second

    /**
     * tv1 gets the formatted number and an accessibility label, and tv2 gets the unit string from
     * DistanceResult; updateContentDescription and updateAccessibility later read tv1's content
     * description.
     */
    fun updateDistance() {
        distance?.toDouble()?.let {
            val distanceResult = DistanceResult(it)
            binding.tv1.text = distanceResult.formattedDistance
            val resources = binding.root.context
            binding.tv1.contentDescription =
                resources.getString(
                    R.string.accessibility_label_distance,
                    distanceResult.toAccessibilityLabel(binding.tv1.context)
                )
            binding.tv2.setText(distanceResult.unitResId)
        }
    }

    fun updateFuelInfo() {
        getVehicle()?.let { vehicle ->
            val fuelIndicatorResId = if (LocationAttributesUtil.isElectric(vehicle.fuelType)) {
                R.drawable.ic_battery_small
            } else {
                R.drawable.ic_gas_station_small
            }

            val drawable = ContextCompat.getDrawable(binding.root.context, fuelIndicatorResId)

            // Only an integer fuel state is shown, so "80" becomes "80 %"; "80.5", blank or null
            // leaves tvInfo without icon or text.
            vehicle.fuelState?.toIntOrNull()?.let { fuelState ->
                binding.tvInfo.setCompoundDrawablesWithIntrinsicBounds(drawable, null, null, null)
                binding.tvInfo.text = "$fuelState %"
            }
        }
    }

    fun loadOperatorImage() {
        // Null when there is no partner name or it is empty; Glide then has no file to load for
        // the icon.
        val operatorIcon =
            item.feature.properties?.partner?.let { partnerName ->
                if (partnerName.isNotEmpty()) (binding.root.context.applicationContext as App).appComponent.logoFileProvider()
                    .getMobilityServiceIconFile(partnerName)
                else null
            }

        // May be null, in which case the placeholder falls back to the default operator logo.
        val resId = IconUtil.getLocationGroupSquareIconResId(item.feature.properties?.locationGroupId)

        Glide.with(binding.root)
            .load(operatorIcon)
            .transition(DrawableTransitionOptions.withCrossFade(300))
            .centerCrop()
            .placeholder(resId ?: R.drawable.logo_operator_square)
            .into(binding.ivIcon)
    }

    /**
     * Runs after the bind path, so each view's visibility follows the text that path left in it.
     */
    fun hideTextViews() {
        binding.tvInfo.setVisibleIfNotBlank()
        binding.tvSubtitle.setVisibleIfNotBlank()
        binding.tv1.setVisibleIfNotBlank()
        binding.tv2.setVisibleIfNotBlank()
        binding.tvTitle.setVisibleIfNotBlank()
    }

    /**
     * Replaces the default title with a fixed label, and fills flPartners with partner logos only
     * when a partner list exists; unbind later removes these logos and hides the container.
     */
    fun showPartners() {
        updateDistance()
        binding.tvTitle.setText(R.string.monitor_additional_location_groups)
        item.feature.properties?.partners?.let { names ->
            MonitorUtil.loadPartnerLogos(binding.flPartners, names, 12)
            binding.flPartners.setVisible()
        }
    }

    /**
     * The title falls back to a fixed stop label when the feature has no title; the station
     * attributes are then bound by MonitorUtil.
     */
    fun bindLocationGroupTitle() {
        binding.tvTitle.text = item.feature.properties?.title
            ?: App.appContext().getString(R.string.bikesharing_stop)
        MonitorUtil.bindStationAttributes(
            binding.root.context,
            binding.root,
            binding.tvTitle,
            binding.tv1,
            item,
            monitorItemListener
        )
    }

    /**
     * Example: model "X" and plate "L-1" give the subtitle "X • L-1"; with no model the teaser is
     * used instead, and if both parts are null the subtitle is empty and hidden. updateDistance
     * and updateFuelInfo must run before updateAccessibility, which reads tv1's content
     * description and tvInfo's text.
     */
    fun bindCarSharingItem(publicTransportResId: Int) {
        val vehicle = getVehicle()
        binding.tvTitle.text = item.feature.properties?.title
            ?: binding.root.context.getString(publicTransportResId)
        updateDistance()
        binding.tvSubtitle.text = listOfNotNull(
            vehicle?.model ?: item.feature.properties?.teaser,
            vehicle?.numberPlate
        ).joinToString(separator = " • ")
        binding.tvSubtitle.setVisibleOrGone(binding.tvSubtitle.text.isNotBlank())
        updateFuelInfo()
        updateAccessibility()
    }

    /**
     * With false the subtitle is cleared; otherwise it shows the transport type label, or the
     * teaser when there is no label.
     */
    fun bindStationSlots(doSetGone: Boolean = true) {
        if (doSetGone) {
            binding.tvSubtitle.text = LocationGroupTypeUtil.getTransportTypeLabel(
                item.feature.properties?.locationGroupId,
                binding.root.context
            ) ?: item.feature.properties?.teaser
        } else {
            binding.tvSubtitle.text = ""
        }
        // Structured station attributes win; otherwise the location attribute string is parsed,
        // and a missing or non-numeric value counts as 0.
        val freeSlots: Int = item.feature.properties?.stationAttributes?.availableSlots
            ?: MonitorUtil.getLocationAttribute(
                item,
                "availableSlots",
                binding.root.context
            ).first?.toIntOrNull() ?: 0

        val freeVehicles: Int = item.feature.properties?.stationAttributes?.availableVehicles
            ?: MonitorUtil.getLocationAttribute(
                item,
                "availableVehicles",
                binding.root.context
            ).first?.toIntOrNull() ?: 0

        val description = StringBuilder()
        // Example: 3 free slots plus 2 free vehicles show "5" in tv1 with the description "5 "
        // plus the spaces label. When the sum is 0, the distance and the combined row description
        // are shown instead.
        val freeCount: Int = freeSlots + freeVehicles

        if (freeCount != 0) {
            // Clears the row description, so screen readers fall back to the children, including
            // tv1's count label.
            binding.root.contentDescription = null

            binding.tv1.text = freeCount.toString()
            description.append("$freeCount ").append(binding.root.context.getString(R.string.monitor_spaces))
            binding.tv1.contentDescription = description.toString()
        } else {
            updateDistance()
            updateContentDescription()
        }
    }

    /**
     * The subtitle prefers the availability text plus the free spaces label. Otherwise it shows
     * the total slots plus the spaces label, added only when the count is not blank, and finally
     * the teaser.
     */
    fun bindTotalSlots() {
        updateDistance()

        item.feature.properties?.let { properties ->
            val availabilityText = MonitorUtil.getAvailabilityText(
                item,
                properties.stationAttributes,
                binding.root.context
            )

            if (availabilityText.isNullOrEmpty()) {
                val totalSlots: String =
                    properties.stationAttributes?.totalSlots?.toString() ?: MonitorUtil.getLocationAttribute(
                        item, "totalSlots",
                        binding.root.context
                    ).first ?: ""

                val text = StringBuilder(totalSlots).apply {
                    if (isNotBlank()) {
                        append(" ")
                        append(binding.root.context.getString(R.string.monitor_spaces))
                    }
                }
                binding.tvSubtitle.text = text.toString()
            } else {
                val description = StringBuilder(availabilityText).apply {
                    append(" ")
                    append(binding.root.context.getString(R.string.monitor_free_spaces))
                }
                binding.tvSubtitle.text = description.toString()
            }

            if (binding.tvSubtitle.text.isNullOrBlank()) {
                binding.tvSubtitle.text = properties.teaser
            }
        }
        // This path never sets tvInfo, so its text is usually empty and updateContentDescription
        // falls back to tv1's content description.
        updateContentDescription(binding.tvInfo.text.toString())
    }

    /**
     * Views are recycled, and each bind path writes only some of them, so everything a path may
     * set is reset here.
     */
    override fun unbind(holder: ItemViewHolder) {
        super.unbind(holder)
        // The cast throws if this tag holds anything other than a Disposable.
        binding.root.getTag(R.id.tag_location_updates)?.let { it as Disposable }?.dispose()

        binding.tvTitle.text = ""
        binding.tvSubtitle.text = ""
        binding.tv1.text = ""
        binding.tv2.text = ""
        binding.tvInfo.setCompoundDrawablesWithIntrinsicBounds(null, null, null, null)
        binding.tvInfo.text = ""
        binding.tvInfo.setGone()

        binding.root.setOnClickListener(null)
        binding.flPartners.removeAllViews()
        binding.flPartners.setGone()
    }

    fun bindTeaserOnly() {
        updateDistance()

        binding.tvSubtitle.text = item.feature.properties?.teaser

        updateContentDescription()
    }

    /**
     * Builds "operator, title, count or distance, subtitle" in lowercase. The title is left out
     * when it equals the operator name, ignoring case and surrounding spaces, and the subtitle is
     * left out when hidden or equal to the operator name. With no operator name the result starts
     * with ", ".
     */
    fun updateContentDescription(freeSlots: String = "") {
        val operatorName: String = OperatorUtil.getOperatorResIdsByLocationGroupId(
            item.feature.properties?.locationGroupId
        ).second?.let { nameRes ->
            binding.root.context?.getString(nameRes)
        } ?: ""

        val description = StringBuilder(operatorName).apply {
            append(", ")
            if (!operatorName.trim().equals(binding.tvTitle.text.toString().trim(), ignoreCase = true)) {
                append(binding.tvTitle.text).append(", ")
            }
            append(freeSlots.ifBlank { binding.tv1.contentDescription ?: "" }).append(", ")
            val conditionText = operatorName.trim().equals(binding.tvSubtitle.text.toString().trim(), ignoreCase = true)
            if (binding.tvSubtitle.isVisible() && !conditionText) append(binding.tvSubtitle.text)
        }
        binding.root.contentDescription = description.toString().lowercase(Locale.getDefault())
    }

    /**
     * listOfNotNull drops only null parts. operatorName and tankLevel are never null, so they
     * always appear, even when empty.
     */
    fun updateAccessibility() {
        val operatorName: String = OperatorUtil.getOperatorResIdsByLocationGroupId(
            item.feature.properties?.locationGroupId
        ).second?.let { nameRes ->
            binding.root.context?.getString(nameRes)
        } ?: ""

        val bikesAvailable: CharSequence? = binding.tv1.contentDescription

        // Without a plate, the teaser stands in for the plate label.
        val carPlate = getVehicle()?.numberPlate?.let {
            binding.root.context.getString(R.string.accessibility_label_carsharing_plate, it)
        } ?: item.feature.properties?.teaser

        // The fuel type picks a charging or fuel label, formatted with tvInfo's current text even
        // when updateFuelInfo left it empty.
        val tankLevel: String = if (LocationAttributesUtil.isElectric(getVehicle()?.fuelType)) {
            binding.root.context.getString(
                R.string.accessibility_label_carsharing_charginglevel,
                binding.tvInfo.text
            )
        } else {
            binding.root.context.getString(
                R.string.accessibility_label_carsharing_fuel,
                binding.tvInfo.text
            )
        }
        val description = listOfNotNull(
            operatorName,
            binding.tvTitle.text,
            bikesAvailable,
            getVehicle()?.model,
            carPlate,
            tankLevel
        ).joinToString(", ")
        binding.root.contentDescription = description
    }

    override fun bind(holder: ItemViewHolder) {
        super.bind(holder)
        binding = PartnersInfoBinding.bind(holder.itemView)

        loadOperatorImage()

        // Default title, which showPartners, bindLocationGroupTitle and bindCarSharingItem may
        // overwrite.
        binding.tvTitle.text = item.feature.properties?.title
            ?: item.feature.properties?.description
                    ?: ""

        // The first matching branch wins, so a nearby feature never reaches the id checks, and an
        // id found in several lists takes the earliest one.
        when {
            item.feature.isNearbyFeature -> {
                showPartners()
            }
            item.feature.properties?.locationGroupId in ConfigParams.combinedIds -> {
                bindLocationGroupTitle()
            }
            item.feature.properties?.locationGroupId in ConfigParams.unassignedIds || item.feature.properties?.locationGroupId in ConfigParams.regionalIds -> {
                bindCarSharingItem(R.string.mobility_service_carsharing)
            }
            item.feature.properties?.locationGroupId in ConfigParams.aliasIds -> {
                bindTeaserOnly()
            }
            item.feature.properties?.locationGroupId in ConfigParams.scooterStationIds -> {
                bindTotalSlots()
            }
            item.feature.properties?.locationGroupId in ConfigParams.classCIds -> {
                bindStationSlots(false)
            }
            item.feature.properties?.locationGroupId in ConfigParams.noLinkIds -> {
                bindCarSharingItem(R.string.mobility_service_mopedsharing)
            }
            item.feature.properties?.locationGroupId in ConfigParams.placeholderIds -> {
                bindCarSharingItem(R.string.mobility_service_scootersharing)
            }
            item.feature.properties?.locationGroupId in ConfigParams.eChargingStationIds -> {
                bindTotalSlots()
            }
            item.feature.properties?.locationGroupId in ConfigParams.scooterIds -> {
                bindTeaserOnly()
            }

            else -> {
                // Ids in none of the lists get the free slot count with the transport type
                // subtitle.
                bindStationSlots()
            }
        }

        hideTextViews()

        // Set on every bind and cleared in unbind, so a recycled row never forwards a stale item.
        binding.root.setOnClickListener {
            monitorItemListener.onMonitorItemClicked(item)
        }
    }
}
