/*
 * Lists location group kinds, which Moshi matches to JSON by constant name because no adapter
 * class is requested; isAddressOrPoi returns true only for address and poi.
 */
package at.upstream.citymobil.api.model.enums

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = false)
enum class LocationGroupType {
    stop,
    station,
    metastation,
    address,
    poi,
    waypoint,
    indoor,
    elevator,
    line,
    domain,
    /** Favoriten von Personen **/
    tenantUserFavorit,
    /** Für Fahrten wiederverwendete Adressen **/
    customerAddress,
    ticket,
    vehiclePool,
    search,
    /** "Heim" des eingeloggten Nutzers **/
    tenantUserHome,
    tenantUserWork,
    subPoi;

    companion object {
        fun isAddressOrPoi(type: LocationGroupType): Boolean = (type == address || type == poi)
    }
}
