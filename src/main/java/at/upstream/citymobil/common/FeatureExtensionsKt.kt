/*
 * Classifies map features by comparing their optional properties with shared id and type sets, and
 * merges maps key by key. A feature without properties compares null with these sets, so it
 * matches none of them unless a set itself holds null.
 */
package at.upstream.citymobil.common

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.config.ConfigParams
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel

val Feature.isNearbyFeature: Boolean
    get() = NearbyViewModel.nearbyModalities.contains(properties?.modality)
            || ConfigParams.emptyIds.contains(properties?.locationGroupId)

val Feature.isStationFeature get() = properties?.locationGroupType == LocationGroupType.station

val Feature.isStopFeature get() = properties?.locationGroupType == LocationGroupType.stop

val Feature.isInTrackedLocationGroup: Boolean
    get() = LocationGroupTypeUtil.sharingGroupIds.contains(properties?.locationGroupId)

val Feature.isInDefaultLocationGroup: Boolean
    get() = properties?.locationGroupId == LocationGroupTypeUtil.wmStationsType

/**
 * The given reduce function is applied to all values which are mapped to the same key in "this".
 */
inline fun <K, V> Map<K, V>.mergeWith(
    other: Map<K, V>,
    reduce: (V, V) -> V = { _, second -> second },
) = this
    .toMutableMap()
    .apply {
        // Keys only in other are added as they are. For a shared key, reduce gets other's value
        // first and this map's value second, so the default keeps this map's value:
        // {a=1}.mergeWith({a=2, b=3}) gives {a=1, b=3}.
        other.forEach { (otherFrom, otherTo) ->
            set(otherFrom, this[otherFrom]?.let { reduce(otherTo, it) } ?: otherTo)
        }
    }
