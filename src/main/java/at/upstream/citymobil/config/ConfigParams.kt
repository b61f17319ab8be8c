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
         * Computed once, when the companion object is first initialised, from
         * LocationGroupTypeUtil as it is at that moment.
         */
        val groupTypesByProvider : Map<LocationProviderEnum, List<LocationGroupType>> = LocationGroupTypeUtil.let { util -> util.mapToProviders(util.getDefaultGroupTypes()) }
        val defaultGroupTypesByProvider : Map<LocationProviderEnum, List<LocationGroupType>> = LocationGroupTypeUtil.getLocalGroupTypes()

        val emptyIds: Set<Long> = emptySet()

        val firstIds = listOf(LocationGroupTypeUtil.getEChargingType())
        /**
         * This is a set, so an id that appears twice, whether a looked-up value or a fixed one, is
         * kept only once.
         */
        val priorityIds =
            setOf(
                LocationGroupTypeUtil.getSharingStationType(),
                LocationGroupTypeUtil.getCarSharingFixType(),
                LocationGroupTypeUtil.getPoiType(),
                45L,
                46L
            )

        val emptyIdList = emptyList<Long>()
        val extraIds = listOf(
            LocationGroupTypeUtil.getStationType(),
            LocationGroupTypeUtil.getTaxiStationType(),
            LocationGroupTypeUtil.getCarSharingMobilityHubType()
        )

        /**
         * union gives a set that keeps first-seen order and drops repeats. With an empty left
         * side, the result is just extraIds as a set.
         */
        val combinedIds = emptyIdList.union(extraIds)

        val placeholderIds : List<Long> = emptyList()

        /**
         * Both added collections are empty, so allIds holds the same ids as combinedIds.
         */
        val allIds = combinedIds.union(placeholderIds).union(emptyIds)
        val regionalIds = listOf(
            LocationGroupTypeUtil.getAddressType(),
            LocationGroupTypeUtil.getBikeSharingType(),
            LocationGroupTypeUtil.getMultimodalStopType()
        )

        val unassignedIds = emptyList<Long>()
        val aliasIds = listOf(
            LocationGroupTypeUtil.getParkingType()
        )

        val noLinkIds = emptySet<Long>()

        val classCIds = listOf(LocationGroupTypeUtil.getUnknownType())

        val eChargingStationIds = listOf(LocationGroupTypeUtil.getEChargingStationType())

        val scooterIds = listOf(LocationGroupTypeUtil.getScooterType())

        val blockedIds = emptySet<Long>()

        val scooterStationIds = listOf(LocationGroupTypeUtil.getScooterStationType())

        /**
         * Each union keeps insertion order, so an id found in several lists appears once, at its
         * first position.
         */
        val allCombinedIds = listOf(LocationGroupTypeUtil.getEChargingType())
            .union(aliasIds)
            .union(unassignedIds)
            .union(regionalIds)
            .union(classCIds)
            .union(eChargingStationIds)
            .union(scooterIds)
            .union(emptyIds)
            .union(scooterStationIds)

        val specialTestIds = listOf(13331L, 13332L, 13333L, 13334L, 13335L, 13336L, 13337L, 13338L, 30000L, 999998L)

        val analyticsConsent = Analytics.ConsentMode.OPT_IN
        val emptyStrings = emptySet<String>()
    }
}
