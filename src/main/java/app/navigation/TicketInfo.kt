/*
 * Immutable ticket record holding its identifiers, a name, any number of from–to validity windows
 * and a time- or route-based product type.
 */
package app.navigation

import org.threeten.bp.OffsetDateTime

data class TicketInfo(
        val id: String,
        val productId: String,
        val name: String,
        val validities: List<Validity>,
        val productType: ProductType
){
    data class Validity(
            val validFrom: OffsetDateTime,
            val validTo: OffsetDateTime
    )

    enum class ProductType {
        TIME_BASED, ROUTE_BASED
    }
}
