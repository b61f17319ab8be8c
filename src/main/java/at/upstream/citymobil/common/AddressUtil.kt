/*
 * Turns location properties into display strings, choosing between a title, a city-qualified title
 * and a full address depending on the location group and group type.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.config.ConfigParams
import at.upstream.linzmobil.R

object AddressUtil {

    /**
     * Falls back to the full address only when the title is null, so an empty title is returned as
     * is, unlike getTitleOrAddress, which also skips empty titles.
     */
    fun getTitleOrFullAddress(properties: Properties?): String {
        return (properties?.title ?: properties?.toFullAddressString()) ?: ""
    }

    fun getFeatureDisplayText(feature: Feature?): String? {
        // A null feature or null properties gives an empty string, not null.
        val properties = feature?.properties ?: return ""

        return when {
            // Groups listed in ConfigParams.emptyIds get the operator_wmstations label prefixed,
            // but only for features in the default location group.
            properties.locationGroupId in ConfigParams.emptyIds ->
                if (feature.isInDefaultLocationGroup) App.getAppContext().getString(R.string.operator_wmstations) + " " + getTitleOrAddress(properties) else getTitleOrAddress(properties)
            properties.locationGroupType == LocationGroupType.address -> getCityAwareTitle(properties)
            else -> getTitleOrAddress(properties)
        }
    }

    fun getCityAwareTitle(properties: Properties): String? {
        val title = properties.title
        val city = properties.toCityString()
        return when {
            title.isNullOrBlank() -> city
            // Comparison ignores case and surrounding spaces: title " Linz " with city "linz"
            // gives "Linz", while title "Main St" with city "Linz" gives "Main St, Linz".
            title.trim().lowercase() == city.trim().lowercase() || city.isBlank() -> title.trim()
            else -> "${title.trim()}, $city"
        }
    }

    fun getTitleOrAddress(properties: Properties): String? {
        return if (properties.title != null && properties.title!!.isNotEmpty()) properties.title else properties.toFullAddressString()
    }
}
