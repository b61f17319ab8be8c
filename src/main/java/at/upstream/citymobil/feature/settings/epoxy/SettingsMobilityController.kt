/*
 * Builds the mobility settings list: a top row for accessibility, change count and walk speed,
 * then one collapsible header per transport group with a toggle for each option. Each header
 * carries callbacks that read and write its stored option list in route preferences. Every toggle
 * or expand action writes through these callbacks and then requests a rebuild, so counts and
 * checkboxes are recomputed from stored state.
 */
package at.upstream.citymobil.feature.settings.epoxy

import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.linzmobil.R
import at.upstream.route.RouteOptions
import at.upstream.route.TransportMode
import app.routefilter.ExpandListener
import app.routefilter.MobilityHeaderModel
import routefilter.MessageModel_
import app.routefilter.RouteActionListener
import routefilter.RouteOptionToggleModel_
import app.routefilter.SettingsMobilityToggleGroupModel
import app.routefilter.SettingsTopModel
import app.route3.RoutePreferences
import app.routing.RoutingConfig
import com.airbnb.epoxy.EpoxyController

class SettingsMobilityController(
    private val routePreferences: RoutePreferences,
    private val routingConfig: RoutingConfig,
) : EpoxyController(), ExpandListener, RouteActionListener {

    /**
     * Keyed by header uuid so callbacks that receive only an id can find their header; insertion
     * order is the display order.
     */
    private val headers: LinkedHashMap<String, MobilityHeaderModel>

    init {
        val publicTransit = MobilityHeaderModel(
            R.drawable.ic_transport_type_publictransport,
            R.string.settings_filter_category_public_transit,
            routingConfig.ptRouteFilters.map { it.routeFilterOption },
            { routePreferences.includedModes },
            { routePreferences.setDisabledPTRouteOptions(it) }
        )
        val bike = MobilityHeaderModel(
            R.drawable.ic_transport_type_bikesharing,
            R.string.settings_filter_category_bike,
            routingConfig.bikeRouteFilters.map { it.routeFilterOption },
            { routePreferences.excludedModes },
            { routePreferences.setDisabledBikeRouteOptions(it) }
        )
        val car = MobilityHeaderModel(
            R.drawable.ic_transport_type_carsharing,
            R.string.settings_filter_category_car,
            routingConfig.carRouteFilters.map { it.routeFilterOption },
            { routePreferences.preferredModes },
            { routePreferences.setDisabledCarRouteOptions(it) }
        )
        headers = linkedMapOf(
            publicTransit.uuid to publicTransit,
            bike.uuid to bike,
            car.uuid to car,
        )
        // Triggers the first build once the headers exist; otherwise the list stays empty until
        // another rebuild.
        requestModelBuild()
    }

    private fun addHeader(header: MobilityHeaderModel, showDivider: Boolean = true) {
        val currentSettings = header.getCurrentSettings()
        val count = header.allFilterOptions.size
        // Option count minus the size of the stored list; for example, five options with two
        // stored gives 3.
        val hiddenCount = count - currentSettings.size
        MessageModel_()
            .id(header.uuid)
            .headerId(header.uuid)
            .icon(header.icon)
            .title(header.title)
            .hiddenCount(hiddenCount)
            .count(count)
            .expanded(header.isExpanded)
            .listener(this)
            .showDivider(showDivider)
            .addTo(this)
        if (header.isExpanded) {
            SettingsMobilityToggleGroupModel()
                .id("toggle_${header.uuid}")
                .setHeaderId(header.uuid)
                .setActivateAll(count != hiddenCount)
                .setToggleListener { id, isAllActivated ->
                    headers[id]?.let {
                        if (isAllActivated) {
                            header.onSettingsChanged(emptyList())
                        } else {
                            header.onSettingsChanged(header.allFilterOptions)
                        }
                        requestModelBuild()
                    }
                }
                .addTo(this)
        }
    }

    private fun addModel(
        routeOption: TransportMode,
        enabled: Boolean,
        showDivider: Boolean = true,
        listener: (option: TransportMode, isChecked: Boolean) -> Unit
    ) {
        RouteOptionToggleModel_()
            .id(routeOption.name)
            .routeOption(routeOption)
            .checked(enabled)
            .showDivider(showDivider)
            .listener(listener)
            .addTo(this)
    }

    override fun buildModels() {
        // Read on every build under the same key that onAccessibilityChanged writes, with false as
        // the default.
        val useAccessibilityPref: Boolean =
            PreferenceHelper.sharedPreferences().getBoolean("settings_use_accessibilty", false)

        SettingsTopModel()
            .id("top")
            .setShowOnlyAccessibleDeparturesAndRoutes(useAccessibilityPref)
            .setChangeCount(routePreferences.changeCount)
            .setWalkSpeed(routePreferences.speed)
            .setActionListener(this)
            .addTo(this)

        headers.values.forEachIndexed { idx, header ->
            val disabledOptions = header.getCurrentSettings()
            // A header gets a divider unless it is last and collapsed; with three headers, a
            // collapsed third has none.
            addHeader(header, header.isExpanded || idx != headers.size - 1)
            if (header.isExpanded) {
                // An option is checked when it is absent from the stored list, and only the final
                // option omits its divider.
                header.allFilterOptions.forEachIndexed { optionIdx, routeOption ->
                    addModel(routeOption, !disabledOptions.any { it == routeOption }, optionIdx != header.allFilterOptions.lastIndex) { option, isChecked ->
                        val optionChanges = header.getCurrentSettings().toMutableList()
                        if (isChecked) {
                            // Checking removes every copy of the option and unchecking appends it,
                            // so the stored list holds the unchecked options.
                            optionChanges.removeAll { it == option }
                        } else {
                            optionChanges.add(option)
                        }
                        header.onSettingsChanged(optionChanges)
                        // Rebuild so the header's count matches the new list.
                        requestModelBuild()
                    }
                }
            }
        }
    }

    // region listeners
    override fun onAccessibilityChanged(newValue: Boolean) {
        PreferenceHelper.putBoolean("settings_use_accessibilty", newValue)
    }

    override fun onWalkSpeedChanged(newValue: RouteOptions.Speed) {
        routePreferences.setWalkSpeed(newValue)
    }

    override fun onChangeCountChanged(newValue: RouteOptions.ChangeCount) {
        routePreferences.setChangeCount(newValue)
    }

    override fun onExpandClicked(headerId: String, expanded: Boolean) {
        headers[headerId]?.let {
            // Replacing an existing key keeps its slot in the LinkedHashMap, so header order
            // survives expand and collapse.
            headers[headerId] = it.copy(isExpanded = expanded)
            requestModelBuild()
        }
    }
    // endregion
}
