/*
 * An amount paired with a unit, e.g. amount 3 with DAY.
 */
package at.upstream.api.model.salsa.configurator

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ValidityDuration(
    val amount: Long,
    val unit: Unit
) {

    /**
     * Inside ValidityDuration this name hides kotlin.Unit, so the unit property has this enum
     * type.
     */
    enum class Unit {
        HOUR,
        MINUTE,
        DAY,
        MONTH,
        YEAR,
        UNKNOWN
    }
}
