/*
 * Models a transit line read from JSON and orders lines for display. Sorting first ranks each line
 * by a bucket number taken from its operator or vehicle type, then breaks ties by title. The
 * operator used for ranking is looked up once per instance and cached in transient fields, which
 * neither JSON nor Java serialization keeps.
 */
package at.upstream.citymobil.api.model.lines

import at.upstream.citymobil.api.model.enums.VehicleType
import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class Line(
    val lineId: String?,
    val title: String? = null,
    val type: VehicleType? = null,
    val operatorCode: String? = null,
    val operatorText: String? = null,
    val operatorId: String? = null,
    val disruption: Boolean = false,
    val lineType: String? = null,
    val towards: String? = null,
    val barrierFree: Boolean? = false,
    val direction: String? = null,
    val isMetaLine: Boolean = false
) : Comparable<Line>, Serializable {

    @JsonClass(generateAdapter = false)
    enum class Direction {
        H, R, UNKNOWN
    }

    /**
     * Attributes marked with @Transient will not be serialized.
     */
    @Transient
    var operator: Operator? = null

    @Transient
    private var operatorSearched = false

    /**
     * Tries the title first and falls back to operatorText; the flag is set even when both lookups
     * return null, so a failed lookup is not repeated.
     */
    fun findOperator(): Operator? {
        if (!operatorSearched) {
            operator = Operator.findOperatorByLineTitle(title) ?: Operator.findOperator(operatorText)
            operatorSearched = true
        }
        return operator
    }

    /**
     * Operator checks come before vehicle type, so a tram line whose operator resolves to vrt
     * ranks 31, not 30; anything unmatched goes last with Int.MAX_VALUE.
     */
    val sortOrder: Int
        get() {
            val vehicleTypeOrFallback = type ?: VehicleType.other
            val operatorOrFallback = findOperator()

            return when {
                operatorOrFallback == Operator.vrt -> 31
                operatorOrFallback == Operator.wlb -> 45
                operatorOrFallback == Operator.cat -> 50
                vehicleTypeOrFallback == VehicleType.metro -> 10
                vehicleTypeOrFallback == VehicleType.trainS -> 20
                vehicleTypeOrFallback == VehicleType.tram -> 30
                vehicleTypeOrFallback == VehicleType.busCity -> 40
                vehicleTypeOrFallback == VehicleType.busNight -> 41
                vehicleTypeOrFallback.isTrain() -> 51
                operatorOrFallback == Operator.viennaAirportLine -> 60
                vehicleTypeOrFallback.isBus() -> 61
                else -> Int.MAX_VALUE
            }
        }

    /**
     * Lines with equal sortOrder fall through to titleComparator.
     */
    override operator fun compareTo(other: Line): Int {
        return sortOrderComparator.then(titleComparator).compare(this, other)
    }

    companion object {
        val sortOrderComparator = compareBy(Line::sortOrder)

        // Titles made only of letters sort before the others, then by normalized title
        val titleComparator = compareBy<Line>(
            { line -> line.title?.all { it.isLetter() }?.not() },
            { LineNameComparator.normalizeLineTitleForCompare(it.title) }
        )
    }
}
