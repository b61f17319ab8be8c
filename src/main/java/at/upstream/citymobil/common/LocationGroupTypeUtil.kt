/*
 * Holds the numeric location group type ids used across the app and turns an id into a localized
 * label. The label functions match a Long against these constants and against id sets from
 * ConfigParams. A when takes the first branch that matches, so branch order decides the label for
 * an id found in more than one set. The provider maps pair a LocationProviderEnum with the group
 * types to query, and mapToProviders builds such a map for every configured VAO provider.
 */
package at.upstream.citymobil.common

import android.content.Context
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.enums.LocationProviderEnum
import at.upstream.citymobil.config.ConfigParams
import at.upstream.linzmobil.R

object LocationGroupTypeUtil {
  /**
   * The ids are Long so they compare directly with the Long? transportType passed to the label
   * functions.
   */
  val addressType = 1L
  val bikeSharingType = 2L
  val stationType = 5L
  val taxiType = 6L
  val scooterType = 7L
  val sharingStationType = 9L
  val poiType = 10L
  val carSharingFixType = 12L
  val parkingType = 34L
  val timType = 67L
  val parkingGroupType = 95L
  val multimodalType = 96L
  val bikeSharingStationType = 97L
  val carSharingGroupType = 98L
  val multimodalStopType = 94L
  val mopedType = 101L
  val ticketType = 105L
  val eChargingType = 106L
  val monitorType = 107L
  val trainType = 108L
  val wmStationsType = 80L
  val carSharingMobilityHubType = 81L
  val taxiStationType = 82L
  val eTaxiType = 83L
  val eTaxiStopType = 84L
  val tramType = 89L
  val astType = 90L
  val carSharingType = 91L
  val mobilityHubType = 92L
  val subPoiType = 93L
  val unknownType = 999L
  val scooterStationType = 103L
  val eChargingStationType = 104L
  val bikeSharingIds = setOf(
    sharingStationType,
    46L,
  )
  val carSharingIds = setOf(
    carSharingFixType,
    45L,
  )
  /**
   * The union of both sets: 9, 46, 12 and 45.
   */
  val sharingGroupIds = bikeSharingIds + carSharingIds

  /**
   * The groups of public-transport stops: these are listed with their lines and departures. They
   * are the tracked groups (isInTrackedLocationGroup), which ConfigParams.priorityIds gives the stop
   * header and getMonitorPtSubtitle the PT subtitle; stationType is a bike sharing group there.
   */
  fun stopGroupIds() = sharingGroupIds
  /**
   * A mutable list held in a val. mapToProviders hands this same instance to every provider, so
   * changing it changes all their entries.
   */
  val defaultGroupTypes = mutableListOf(
    LocationGroupType.address,
    LocationGroupType.station,
    LocationGroupType.poi,
    LocationGroupType.subPoi,
  )
  val localGroupTypes: Map<LocationProviderEnum, List<LocationGroupType>> = mapOf(
    LocationProviderEnum.local to mutableListOf(
      LocationGroupType.station,
      LocationGroupType.poi,
      LocationGroupType.subPoi,
    )
  )
  /**
   * Like localGroupTypes, but limited to stations.
   */
  val localStationGroupTypes: Map<LocationProviderEnum, List<LocationGroupType>> = mapOf(
    LocationProviderEnum.local to listOf(
      LocationGroupType.station,
    )
  )
  val googleGroupTypes: Map<LocationProviderEnum, List<LocationGroupType>> = mapOf(
    LocationProviderEnum.google to mutableListOf(
      LocationGroupType.address,
      LocationGroupType.poi,
      LocationGroupType.subPoi,
    )
  )
  val triasGroupTypes: Map<LocationProviderEnum, List<LocationGroupType>> = mapOf(
    LocationProviderEnum.trias to mutableListOf(
      LocationGroupType.address,
      LocationGroupType.poi,
      LocationGroupType.station,
    )
  )

  /**
   * Every provider in ConfigParams.vaoProviders gets the same list: the one given, or
   * defaultGroupTypes when it is null.
   */
  fun mapToProviders(list: List<LocationGroupType>?) =
    ConfigParams.vaoProviders.associateWith {
      list ?: defaultGroupTypes
    }

  /**
   * Returns null for ids in ConfigParams.emptyIds, for taxiStationType and
   * carSharingMobilityHubType, and for any id that no branch lists, null included. wmStationsType
   * and trainType are tested before the ConfigParams sets, so they keep their own label even if a
   * set also holds them.
   */
  fun getTransportTypeLabel(transportType: Long?, ctx: Context): String? {
    return when (transportType) {
      wmStationsType -> ctx.getString(R.string.accessibility_label_transport_type_mobilityhub_wmstations)
      trainType -> ctx.getString(R.string.bikesharing_wienmobilrad_station)
      in ConfigParams.emptyIds,
      taxiStationType,
      carSharingMobilityHubType,
      -> null
      in ConfigParams.combinedIds -> ctx.getString(R.string.bikesharing_stop)
      in ConfigParams.aliasIds -> ctx.getString(R.string.carsharing_fix)
      in ConfigParams.noLinkIds -> ctx.getString(R.string.mobility_service_mopedsharing)
      in ConfigParams.placeholderIds -> ctx.getString(R.string.mobility_service_scootersharing)
      // Reached only when the id is in none of the ConfigParams sets above.
      scooterStationType -> ctx.getString(R.string.multi_tim)
      tramType -> ctx.getString(R.string.tim_multimodal)
      astType -> ctx.getString(R.string.service_center)
      carSharingType -> ctx.getString(R.string.mobility_service_carsharing)
      mobilityHubType -> ctx.getString(R.string.etaxi_stop)
      taxiType -> ctx.getString(R.string.taxi_stop)
      eChargingType -> ctx.getString(R.string.echarging_station)
      eChargingStationType -> ctx.getString(R.string.taxi_ast)
      else -> null
    }
  }

  /**
   * Decided by the ConfigParams sets alone, in order: emptyIds wins over every later set, and
   * unassignedIds and regionalIds share the car sharing label.
   */
  fun getMonitorGroupLabel(transportType: Long?, ctx: Context): String? {
    return when (transportType) {
      in ConfigParams.emptyIds -> null
      in ConfigParams.combinedIds -> ctx.getString(R.string.monitor_group_bikesharing)
      in ConfigParams.unassignedIds,
      in ConfigParams.regionalIds,
      -> ctx.getString(R.string.monitor_group_carsharing)
      in ConfigParams.aliasIds -> ctx.getString(R.string.monitor_group_carsharingfix)
      in ConfigParams.taxiIds -> ctx.getString(R.string.monitor_taxi_title)
      in ConfigParams.astIds -> ctx.getString(R.string.monitor_group_ast)
      in ConfigParams.parkingIds -> ctx.getString(R.string.monitor_group_parking)
      in ConfigParams.multimodalIds -> ctx.getString(R.string.monitor_group_multimodal)
      in ConfigParams.blockedIds -> ctx.getString(R.string.monitor_group_tim)
      in ConfigParams.noLinkIds -> ctx.getString(R.string.mobility_service_mopedsharing)
      in ConfigParams.placeholderIds -> ctx.getString(R.string.mobility_service_scootersharing)
      in ConfigParams.firstIds -> ctx.getString(R.string.mobility_service_echarging)
      else -> null
    }
  }

  fun getMonitorPtSubtitle(transportType: Long?, ctx: Context) =
    when (transportType) {
      // Only sharingStationType, 9, gets a subtitle; every other id, null included, gives null.
      sharingStationType -> ctx.getString(R.string.monitor_pt_subtitle)
      else -> null
    }

  fun getMonitorTaxiLabel(transportType: Long?, ctx: Context) =
    when (transportType) {
      // Only taxiType, 6, gets the action label.
      taxiType -> ctx.getString(R.string.monitor_taxi_action)
      else -> null
    }
}
