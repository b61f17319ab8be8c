/*
 * Static table of location-group id lists, provider-to-group-type maps and a default analytics
 * consent mode. Everything is built once, when the companion object is first touched. Most entries
 * wrap ids from LocationGroupTypeUtil. The derived entries are unions of smaller lists, which drop
 * duplicates and return Sets in first-seen order.
 */
package at.upstream.citymobil.config

import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import at.upstream.citymobil.common.LocationGroupTypeUtil
import at.upstream.common.Analytics

internal class ConfigParams {
    internal companion object {
        val vaoProviders = listOf(LocationProviderEnum.vao)
        val ezpProviders = listOf(LocationProviderEnum.ezp)

        /**
         * Built by mapping the default group types to their providers. The next map takes
         * LocationGroupTypeUtil's local group types as they are.
         */
        val groupTypesByProvider : Map<LocationProviderEnum, List<LocationGroupType>> = LocationGroupTypeUtil.let { util -> util.mapToProviders(util.defaultGroupTypes) }
        val defaultGroupTypesByProvider : Map<LocationProviderEnum, List<LocationGroupType>> = LocationGroupTypeUtil.localGroupTypes

        val emptyIds: Set<Long> = emptySet()

        val firstIds = listOf(LocationGroupTypeUtil.eChargingType)
        /**
         * A Set, so a repeated id collapses to one entry. The two literal ids sit beside the named
         * types.
         */
        val priorityIds =
            setOf(
                LocationGroupTypeUtil.sharingStationType,
                LocationGroupTypeUtil.carSharingFixType,
                LocationGroupTypeUtil.poiType,
                45L,
                46L
            )

        val emptyIdList = emptyList<Long>()
        val extraIds = listOf(
            LocationGroupTypeUtil.stationType,
            LocationGroupTypeUtil.taxiStationType,
            LocationGroupTypeUtil.carSharingMobilityHubType
        )

        /**
         * A union with an empty list just turns the three extra ids into a Set.
         */
        val combinedIds = emptyIdList.union(extraIds)

        val placeholderIds : List<Long> = emptyList()

        /**
         * The empty list and empty set add nothing, so allIds holds the same ids as combinedIds.
         */
        val allIds = combinedIds.union(placeholderIds).union(emptyIds)
        val regionalIds = listOf(
            LocationGroupTypeUtil.addressType,
            LocationGroupTypeUtil.bikeSharingType,
            LocationGroupTypeUtil.multimodalStopType
        )

        val unassignedIds = emptyList<Long>()
        val aliasIds = listOf(
            LocationGroupTypeUtil.parkingType
        )

        val noLinkIds = emptySet<Long>()

        val classCIds = listOf(LocationGroupTypeUtil.unknownType)

        val eChargingStationIds = listOf(LocationGroupTypeUtil.eChargingStationType)

        val scooterIds = listOf(LocationGroupTypeUtil.scooterType)

        val blockedIds = emptySet<Long>()

        val scooterStationIds = listOf(LocationGroupTypeUtil.scooterStationType)

        /**
         * Chains eight unions onto eChargingType, which stays first. An id found in several lists
         * appears once, and the empty collections contribute nothing.
         */
        val allCombinedIds = listOf(LocationGroupTypeUtil.eChargingType)
            .union(aliasIds)
            .union(unassignedIds)
            .union(regionalIds)
            .union(classCIds)
            .union(eChargingStationIds)
            .union(scooterIds)
            .union(emptyIds)
            .union(scooterStationIds)

        val taxiIds = listOf(LocationGroupTypeUtil.taxiStationType)
        val astIds = listOf(LocationGroupTypeUtil.astType)
        val parkingIds = listOf(LocationGroupTypeUtil.parkingType)
        val multimodalIds = listOf(LocationGroupTypeUtil.multimodalStopType)

        /**
         * A List, so the order and any repeats are kept as written.
         */
        val specialTestIds = listOf(13331L, 13332L, 13333L, 13334L, 13335L, 13336L, 13337L, 13338L, 30000L, 999998L)

        val analyticsConsent = Analytics.ConsentMode.OPT_IN
        val emptyStrings = emptySet<String>()
    }
}
