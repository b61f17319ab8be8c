/*
 * Wraps a location feature for the UI, with flags for whether it stands for the current location
 * or a default one.
 */
package at.upstream.citymobil.model.ui

import androidx.compose.runtime.internal.StabilityInferred
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.common.latLng

@StabilityInferred(parameters = 0)
class FeatureUiModel(val feature: Feature, val useCurrentLocation: Boolean = false) {
    var defaultLocation = false

    val coordinates: String
        get() = "${feature.latLng?.latitude},${feature.latLng?.longitude}"

    override fun toString() =
        "FeatureUiModel(item=$feature, useCurrentLocation=$useCurrentLocation, isDefaultLocation=$defaultLocation)"

    companion object {
        fun createDefault() = FeatureUiModel(Feature(), true)
    }
}
