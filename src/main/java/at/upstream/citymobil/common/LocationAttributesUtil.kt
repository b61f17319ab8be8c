/*
 * Maps location attribute keys to what the UI shows for them: an action intent, an icon and label
 * resource pair, a sort rank and display text. getIconAndLabel and getSortOrder switch on the key
 * alone, while formatValue also reads the value and parses opening hours as JSON through the app's
 * Moshi instance; SortOrder holds the ranks that getSortOrder returns.
 */
package at.upstream.citymobil.common

import android.content.Context
import android.content.Intent
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.common.OpeningTime
import at.upstream.citymobil.api.model.location.CarSharingVehicle
import at.upstream.citymobil.api.model.location.LocationAttributeProperty
import at.upstream.citymobil.api.model.location.LocationAttributes
import at.upstream.linzmobil.R
import com.squareup.moshi.Types
import java.util.Locale

object LocationAttributesUtil {

  /**
   * Only phone, email, url and deepLink produce an intent; any other key, including null, yields
   * null so no action is offered. Email opens with empty subject, body and cc.
   */
  fun createIntent(key: String?, value: String): Intent? = when(key) {
    "phone" ->
      IntentUtil.createDialIntent(value)

    "email" ->
      IntentUtil.createEmailIntent(value, subject = "", body = "", cc = "")

    "url", "deepLink" ->
      IntentUtil.createViewIntent(value)
    else -> null
  }

  /**
   * Matches the name exactly; returns null when attributes, its properties or a match is missing.
   */
  fun findProperty(attributes: LocationAttributes?, property: String): LocationAttributeProperty? =
    attributes?.properties?.firstOrNull { it.name == property }

  /**
   * Gives a drawable id and an optional string id; null keys and unknown keys both get the info
   * icon and no label.
   */
  fun getIconAndLabel(key: String?, vehicle: CarSharingVehicle? = null): Pair<Int, Int?> =
    when (key) {
      null -> Pair(R.drawable.ic_info, null)
      "url" -> Pair(R.drawable.ic_arrow_right, R.string.service_lost_website)
      "phone" -> Pair(R.drawable.ic_phone, R.string.service_lost_phone_title)
      "email" -> Pair(R.drawable.ic_mail, R.string.service_contact_email)
      "description", "info" -> Pair(R.drawable.ic_info, null)
      "priceDescription" -> Pair(R.drawable.ic_price_normal, R.string.accessibility_label_euro)
      "openingHours" -> Pair(R.drawable.ic_clock, R.string.accessibility_label_clock)
      "additionalAddress" -> Pair(R.drawable.ic_info, R.string.accessibility_label_search_result_address)
      "fuelType" -> if (isElectric(vehicle?.fuelType)) {
        // The vehicle's fuel type picks the icon, not the key; without a vehicle, isElectric gets
        // null and the gas station variant is used.
        Pair(R.drawable.ic_battery, R.string.accessibility_label_car_fuel_type)
      } else {
        Pair(R.drawable.ic_gas_station, R.string.accessibility_label_car_fuel_type)
      }

      "fuelState" -> if (isElectric(vehicle?.fuelType)) {
        Pair(R.drawable.ic_battery, R.string.accessibility_label_charginglevel)
      } else {
        Pair(R.drawable.ic_gas_station, R.string.accessibility_label_gas_station)
      }

      "seatCount" -> Pair(R.drawable.ic_info, R.string.accessibility_label_car_seat_count)
      "transmissionType" -> Pair(R.drawable.ic_info, R.string.accessibility_label_car_transmission_type)
      else -> Pair(R.drawable.ic_info, null)
    }

  /**
   * Every key, null included, maps to a rank, so the result is never null.
   */
  fun getSortOrder(key: String?): Int? {
    return when(key) {
      "info" -> SortOrder.INFO
      "description" -> SortOrder.DESCRIPTION
      "additionalLocationGroups" -> SortOrder.ADDITIONAL_LOCATION_GROUPS
      "price" -> SortOrder.PRICE
      "priceDescription" -> SortOrder.PRICE_DESCRIPTION
      "additionalAddress" -> SortOrder.ADDITIONAL_ADDRESS
      "openingHours" -> SortOrder.OPENING_HOURS
      "fuelType" -> SortOrder.FUEL_TYPE
      "fuelState" -> SortOrder.FUEL_STATE
      "phone" -> SortOrder.PHONE
      "email" -> SortOrder.EMAIL
      "url" -> SortOrder.URL
      // other keys sort as unknown
      else -> SortOrder.UNKNOWN
    }
  }

  /**
   * Only openingHours can fill the second element; every other branch pairs its text with null,
   * and a null property gives null to null. For fuelState, a non-numeric value passes null to
   * String.format. For maxHeight, a numeric value is divided by 100, so "250" is formatted as 2.5,
   * and any other text is shown unchanged.
   */
  fun formatValue(property: LocationAttributeProperty?, context: Context): Pair<String?, String?> {
    val value = property?.value
    return when (property?.name) {
      "openingHours" -> {
        // A null value is parsed as an empty string, and !! throws if parsing returns null.
        val array = App.getApp().appComponent.moshi()
          .adapter<List<OpeningTime>>(
            Types.newParameterizedType(List::class.java, OpeningTime::class.java)
          )
          .fromJson(value ?: "")!!
        TimeUtil.describeOpeningTimes(array, context)
      }
      "seatCount" -> String.format(context.getString(R.string.seat_count), value) to null
      "fuelState" -> String.format(context.getString(R.string.fuel_percent), value?.toDoubleOrNull()) to null
      "maxHeight" -> (value?.toDoubleOrNull()?.let { String.format(context.getString(R.string.max_height_in_meter), it.div(100.0)) } ?: value) to null
      else -> value to null
    }
  }

  /**
   * Lowercases with the default locale, so "Electric" matches; null never matches.
   */
  fun isElectric(key: String?) = key?.lowercase(Locale.getDefault()) in listOf("elektrisch", "electric")

  object SortOrder {
    // Larger than every rank except URL.
    const val UNKNOWN = Int.MAX_VALUE - 1
    const val INFO = 10
    const val DESCRIPTION = 10
    // The lowest rank, below info and description, which share 10.
    const val ADDITIONAL_LOCATION_GROUPS = 8
    const val OPENING_HOURS = 15
    const val ADDITIONAL_ADDRESS = 20
    const val FUEL_TYPE = 30
    const val FUEL_STATE = FUEL_TYPE + 1
    const val PRICE_DESCRIPTION = 40
    const val PRICE = PRICE_DESCRIPTION + 1
    // PRICE + 9 = 50, which places it between PRICE (41) and EMAIL (60).
    const val PHONE = PRICE + 9
    const val EMAIL = 60
    const val URL = Int.MAX_VALUE

  }
}
