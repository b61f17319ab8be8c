/*
 * Models one leg of a journey as a sealed hierarchy with six subclasses, one per transport mode.
 * Each subclass fixes the base mode string in its constructor and adds its own fields, such as
 * steps, a line or a vehicle. Each subclass passes its constructor values straight up to Leg, so
 * the base properties and the overrides hold the same values. Each subclass writes equals,
 * hashCode and toString by hand over the same property list and leaves out mode and id, so two
 * legs built from identical data compare equal despite different ids. Moshi generates an adapter
 * for each subclass but none for the sealed base.
 */
package at.upstream.route.api.model

import at.upstream.route.api.model.trafficinfo.TrafficInformation
import com.squareup.moshi.JsonClass
import org.threeten.bp.OffsetDateTime
import java.util.UUID

/**
 * @property mode Mode of transport (transit, bicycle, car, walk, transfer or taxi).
 * @property label Optional human-readable instructions describing the leg.
 * @property from Start location of the leg
 * @property to End location of the leg
 * @property distance Distance information along the leg polyline.
 * @property departureTime Expected time of departure at the starting location
 * @property arrivalTime Expected time of arrival at the destination location
 * @property polyline encoded polyline of this leg
 * @property elevationProfile elevation information along the leg polyline.
 * @property id random identifier generated for each instance
 */
@JsonClass(generateAdapter = false)
sealed class Leg(
    val mode: String,
    open val label: String,
    open val from: Location,
    open val to: Location,
    open val distance: Distance,
    open val duration: Duration,
    open val departureTime: OffsetDateTime,
    open val arrivalTime: OffsetDateTime,
    open val polyline: String,
    open val elevationProfile: ElevationProfile?
) {
    /**
     * Set once per construction from a random UUID, so it differs between instances even when all
     * other data is equal. No subclass's equals, hashCode or toString reads it, which keeps
     * equality based on content alone. Building a leg twice from the same data yields two
     * different ids.
     */
    val id: String = UUID.randomUUID().toString()

    /**
     * The empty companion gives Leg.Companion as a receiver that extension functions can be
     * declared on.
     */
    companion object

    /**
     * Leg of a journey with public transport.
     *
     * @property line Metadata for the line of this leg.
     * @property intermediateStops Stops between the `from` and the `to` Stop
     * @property headsign name of the destination from the perspective of the current line.
     */
    @JsonClass(generateAdapter = true)
    class TransitLeg(
        override val label: String = "",
        override val from: Location,
        override val to: Location,
        override val distance: Distance,
        override val duration: Duration,
        override val departureTime: OffsetDateTime,
        override val arrivalTime: OffsetDateTime,
        override val polyline: String = "",
        override val elevationProfile: ElevationProfile? = null,

        val destination: String? = null,
        val headsign: String? = null,
        val numOfIntermediateStops: Int = 0,
        val intermediateStops: List<Stop> = listOf(),
        val line: PublicTransportLine,
        val trafficInformation: List<TrafficInformation> = emptyList()
    ) : Leg(
        "transit",
        label,
        from,
        to,
        distance,
        duration,
        departureTime,
        arrivalTime,
        polyline,
        elevationProfile
    ) {

        /**
         * Content equality for transit legs. The `is` check rejects every other Leg subclass even
         * when the shared fields match. Every constructor property is compared, and the lists
         * compare element by element in order.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TransitLeg) return false

            // Shared base fields come first, then the transit-only ones. The order only affects
            // how early a mismatch returns, not the result.
            if (label != other.label) return false
            if (from != other.from) return false
            if (to != other.to) return false
            if (distance != other.distance) return false
            if (duration != other.duration) return false
            if (departureTime != other.departureTime) return false
            if (arrivalTime != other.arrivalTime) return false
            if (polyline != other.polyline) return false
            if (elevationProfile != other.elevationProfile) return false
            // Nullable fields compare with ==, so null equals only null.
            if (destination != other.destination) return false
            if (headsign != other.headsign) return false
            // The stored count is compared apart from intermediateStops, so a count of 2 with an
            // empty list is a different value from a count of 0 with an empty list.
            if (numOfIntermediateStops != other.numOfIntermediateStops) return false
            if (intermediateStops != other.intermediateStops) return false
            if (line != other.line) return false
            if (trafficInformation != other.trafficInformation) return false

            return true
        }

        /**
         * Folds the same fields equals compares, in declaration order, into one Int with
         * multiplier 31, so equal legs always hash alike. Int arithmetic wraps silently on
         * overflow.
         */
        override fun hashCode(): Int {
            // Example: if label hashes to 2 and from hashes to 5, result after the next line is 31
            // * 2 + 5 = 67.
            var result = label.hashCode()
            result = 31 * result + from.hashCode()
            result = 31 * result + to.hashCode()
            result = 31 * result + distance.hashCode()
            result = 31 * result + duration.hashCode()
            result = 31 * result + departureTime.hashCode()
            result = 31 * result + arrivalTime.hashCode()
            result = 31 * result + polyline.hashCode()
            // A null profile contributes 0. A non-null profile whose hash is 0 gives the same
            // value, which is allowed because equals still tells them apart.
            result = 31 * result + (elevationProfile?.hashCode() ?: 0)
            result = 31 * result + (destination?.hashCode() ?: 0)
            result = 31 * result + (headsign?.hashCode() ?: 0)
            // The Int count is added directly as its own hash value.
            result = 31 * result + numOfIntermediateStops
            result = 31 * result + intermediateStops.hashCode()
            result = 31 * result + line.hashCode()
            result = 31 * result + trafficInformation.hashCode()
            return result
        }

        /**
         * Lists every constructor property in declaration order. Mode and id are omitted, so legs
         * printed alike may still have different ids, and the polyline is printed in full.
         */
        override fun toString(): String =
            "TransitLeg(label=$label, from=$from, to=$to, distance=$distance, duration=$duration, " +
                "departureTime=$departureTime, arrivalTime=$arrivalTime, polyline=$polyline, " +
                "elevationProfile=$elevationProfile, destination=$destination, headsign=$headsign, " +
                "numOfIntermediateStops=$numOfIntermediateStops, intermediateStops=$intermediateStops, " +
                "line=$line, trafficInformation=$trafficInformation)"

    }

    /**
     * Leg of a journey travelled by car — containing turn-by-turn instructions.
     *
     * @property vehicle is the vehicle to be used for navigation
     * @property steps step-by-step navigation instructions.
     */
    @JsonClass(generateAdapter = true)
    class CarLeg(
        override val label: String = "",
        override val from: Location,
        override val to: Location,
        override val distance: Distance,
        override val duration: Duration,
        override val departureTime: OffsetDateTime,
        override val arrivalTime: OffsetDateTime,
        override val polyline: String = "",
        override val elevationProfile: ElevationProfile? = null,

        val vehicle: Vehicle? = null,
        val steps: List<Step>,
        val additionalTimeEstimate: AdditionalTimeEstimate? = null
    ) : Leg(
        "car",
        label,
        from,
        to,
        distance,
        duration,
        departureTime,
        arrivalTime,
        polyline,
        elevationProfile
    ) {

        /**
         * Follows the same pattern, extended with vehicle, steps and additionalTimeEstimate. A
         * BicycleLeg with identical shared fields, vehicle and steps is still unequal because of
         * the `is CarLeg` check.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is CarLeg) return false

            if (label != other.label) return false
            if (from != other.from) return false
            if (to != other.to) return false
            if (distance != other.distance) return false
            if (duration != other.duration) return false
            if (departureTime != other.departureTime) return false
            if (arrivalTime != other.arrivalTime) return false
            if (polyline != other.polyline) return false
            if (elevationProfile != other.elevationProfile) return false
            // vehicle and additionalTimeEstimate default to null, so a leg built without them
            // equals only another leg that also lacks them.
            if (vehicle != other.vehicle) return false
            if (steps != other.steps) return false
            if (additionalTimeEstimate != other.additionalTimeEstimate) return false

            return true
        }

        /**
         * A property added to the constructor must be added to equals, here and in toString
         * together. Hashing a field that equals ignores would give equal legs different hashes.
         */
        override fun hashCode(): Int {
            var result = label.hashCode()
            result = 31 * result + from.hashCode()
            result = 31 * result + to.hashCode()
            result = 31 * result + distance.hashCode()
            result = 31 * result + duration.hashCode()
            result = 31 * result + departureTime.hashCode()
            result = 31 * result + arrivalTime.hashCode()
            result = 31 * result + polyline.hashCode()
            result = 31 * result + (elevationProfile?.hashCode() ?: 0)
            result = 31 * result + (vehicle?.hashCode() ?: 0)
            // steps hashes through List.hashCode, which combines element hashes in order, so
            // reordered steps give a different value.
            result = 31 * result + steps.hashCode()
            result = 31 * result + (additionalTimeEstimate?.hashCode() ?: 0)
            return result
        }

        /**
         * additionalTimeEstimate is printed last, matching its position in the constructor.
         */
        override fun toString(): String =
            "CarLeg(label=$label, from=$from, to=$to, distance=$distance, duration=$duration, " +
                "departureTime=$departureTime, arrivalTime=$arrivalTime, polyline=$polyline, " +
                "elevationProfile=$elevationProfile, vehicle=$vehicle, steps=$steps, " +
                "additionalTimeEstimate=$additionalTimeEstimate)"

    }

    /**
     * Leg of a journey travelled by bicycle — containing turn-by-turn instructions.
     *
     * @property vehicle is the vehicle to be used for navigation
     * @property steps step-by-step navigation instructions.
     */
    @JsonClass(generateAdapter = true)
    class BicycleLeg(
        override val label: String = "",
        override val from: Location,
        override val to: Location,
        override val distance: Distance,
        override val duration: Duration,
        override val departureTime: OffsetDateTime,
        override val arrivalTime: OffsetDateTime,
        override val polyline: String = "",
        override val elevationProfile: ElevationProfile? = null,

        val vehicle: Vehicle? = null,
        val steps: List<Step>
    ) : Leg(
        "bicycle",
        label,
        from,
        to,
        distance,
        duration,
        departureTime,
        arrivalTime,
        polyline,
        elevationProfile
    ) {

        /**
         * Same check as CarLeg without additionalTimeEstimate. steps has no default, so every
         * bicycle leg carries a steps list, possibly empty.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is BicycleLeg) return false

            if (label != other.label) return false
            if (from != other.from) return false
            if (to != other.to) return false
            if (distance != other.distance) return false
            if (duration != other.duration) return false
            if (departureTime != other.departureTime) return false
            if (arrivalTime != other.arrivalTime) return false
            if (polyline != other.polyline) return false
            if (elevationProfile != other.elevationProfile) return false
            if (vehicle != other.vehicle) return false
            if (steps != other.steps) return false

            return true
        }

        /**
         * With elevationProfile and vehicle both null, each adds only a multiplication: a running
         * value r after polyline becomes 31 * r, then 961 * r, and the result is 31 * 961 * r plus
         * the steps hash.
         */
        override fun hashCode(): Int {
            var result = label.hashCode()
            result = 31 * result + from.hashCode()
            result = 31 * result + to.hashCode()
            result = 31 * result + distance.hashCode()
            result = 31 * result + duration.hashCode()
            result = 31 * result + departureTime.hashCode()
            result = 31 * result + arrivalTime.hashCode()
            result = 31 * result + polyline.hashCode()
            result = 31 * result + (elevationProfile?.hashCode() ?: 0)
            result = 31 * result + (vehicle?.hashCode() ?: 0)
            result = 31 * result + steps.hashCode()
            return result
        }

        /**
         * Fields print in constructor order, with vehicle before steps, as in the CarLeg output.
         */
        override fun toString(): String =
            "BicycleLeg(label=$label, from=$from, to=$to, distance=$distance, duration=$duration, " +
                "departureTime=$departureTime, arrivalTime=$arrivalTime, polyline=$polyline, " +
                "elevationProfile=$elevationProfile, vehicle=$vehicle, steps=$steps)"

    }

    /**
     * Leg of a journey on foot.
     *
     * @property steps step-by-step navigation instructions.
     */
    @JsonClass(generateAdapter = true)
    class WalkLeg(
        override val label: String = "",
        override val from: Location,
        override val to: Location,
        override val distance: Distance,
        override val duration: Duration,
        override val departureTime: OffsetDateTime,
        override val arrivalTime: OffsetDateTime,
        override val polyline: String = "",
        override val elevationProfile: ElevationProfile? = null,

        val steps: List<Step>
    ) : Leg(
        "walk",
        label,
        from,
        to,
        distance,
        duration,
        departureTime,
        arrivalTime,
        polyline,
        elevationProfile
    ) {

        /**
         * Walk legs carry no vehicle, so equality covers the nine shared fields plus steps. A
         * TransferLeg with the same ten values is still unequal because of the type check.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is WalkLeg) return false

            if (label != other.label) return false
            if (from != other.from) return false
            if (to != other.to) return false
            if (distance != other.distance) return false
            if (duration != other.duration) return false
            if (departureTime != other.departureTime) return false
            if (arrivalTime != other.arrivalTime) return false
            if (polyline != other.polyline) return false
            if (elevationProfile != other.elevationProfile) return false
            if (steps != other.steps) return false

            return true
        }

        /**
         * Folds the same fields in the same order as TransferLeg, so a WalkLeg and a TransferLeg
         * with equal data share a hash code while equals keeps them apart.
         */
        override fun hashCode(): Int {
            var result = label.hashCode()
            result = 31 * result + from.hashCode()
            result = 31 * result + to.hashCode()
            result = 31 * result + distance.hashCode()
            result = 31 * result + duration.hashCode()
            result = 31 * result + departureTime.hashCode()
            result = 31 * result + arrivalTime.hashCode()
            result = 31 * result + polyline.hashCode()
            result = 31 * result + (elevationProfile?.hashCode() ?: 0)
            result = 31 * result + steps.hashCode()
            return result
        }

        /**
         * The class-name prefix is the only thing that separates this output from that of a
         * TransferLeg with the same data.
         */
        override fun toString(): String =
            "WalkLeg(label=$label, from=$from, to=$to, distance=$distance, duration=$duration, " +
                "departureTime=$departureTime, arrivalTime=$arrivalTime, polyline=$polyline, " +
                "elevationProfile=$elevationProfile, steps=$steps)"

    }


    /**
     * Transfer leg of a journey.
     *
     * @property steps step-by-step navigation instructions.
     */
    @JsonClass(generateAdapter = true)
    class TransferLeg(
        override val label: String = "",
        override val from: Location,
        override val to: Location,
        override val distance: Distance,
        override val duration: Duration,
        override val departureTime: OffsetDateTime,
        override val arrivalTime: OffsetDateTime,
        override val polyline: String = "",
        override val elevationProfile: ElevationProfile? = null,

        val steps: List<Step>
    ) : Leg(
        "transfer",
        label,
        from,
        to,
        distance,
        duration,
        departureTime,
        arrivalTime,
        polyline,
        elevationProfile
    ) {

        /**
         * Mode is "transfer" through the constructor but is not compared here, because the `is
         * TransferLeg` check already implies it.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TransferLeg) return false

            if (label != other.label) return false
            if (from != other.from) return false
            if (to != other.to) return false
            if (distance != other.distance) return false
            if (duration != other.duration) return false
            if (departureTime != other.departureTime) return false
            if (arrivalTime != other.arrivalTime) return false
            if (polyline != other.polyline) return false
            if (elevationProfile != other.elevationProfile) return false
            if (steps != other.steps) return false

            return true
        }

        /**
         * Ten fold steps. Because mode is constant within each subclass, leaving it out loses
         * nothing when comparing transfer legs with each other.
         */
        override fun hashCode(): Int {
            var result = label.hashCode()
            result = 31 * result + from.hashCode()
            result = 31 * result + to.hashCode()
            result = 31 * result + distance.hashCode()
            result = 31 * result + duration.hashCode()
            result = 31 * result + departureTime.hashCode()
            result = 31 * result + arrivalTime.hashCode()
            result = 31 * result + polyline.hashCode()
            result = 31 * result + (elevationProfile?.hashCode() ?: 0)
            result = 31 * result + steps.hashCode()
            return result
        }

        /**
         * Uses string templates, so a null elevationProfile prints as the text null.
         */
        override fun toString(): String =
            "TransferLeg(label=$label, from=$from, to=$to, distance=$distance, duration=$duration, " +
                "departureTime=$departureTime, arrivalTime=$arrivalTime, polyline=$polyline, " +
                "elevationProfile=$elevationProfile, steps=$steps)"

    }

    /**
     * Leg of a journey travelled by taxi.
     *
     * @property vehicle is the vehicle to be used for navigation
     * @property steps step-by-step navigation instructions.
     */
    @JsonClass(generateAdapter = true)
    class TaxiLeg(
        override val label: String = "",
        override val from: Location,
        override val to: Location,
        override val distance: Distance,
        override val duration: Duration,
        override val departureTime: OffsetDateTime,
        override val arrivalTime: OffsetDateTime,
        override val polyline: String,
        override val elevationProfile: ElevationProfile? = null,

        val steps: List<Step>,
        val vehicle: Vehicle? = null
    ) : Leg(
        "taxi",
        label,
        from,
        to,
        distance,
        duration,
        departureTime,
        arrivalTime,
        polyline,
        elevationProfile
    ) {

        /**
         * Compares steps before vehicle, following this constructor's order, where steps comes
         * first, unlike CarLeg and BicycleLeg.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is TaxiLeg) return false

            if (label != other.label) return false
            if (from != other.from) return false
            if (to != other.to) return false
            if (distance != other.distance) return false
            if (duration != other.duration) return false
            if (departureTime != other.departureTime) return false
            if (arrivalTime != other.arrivalTime) return false
            if (polyline != other.polyline) return false
            if (elevationProfile != other.elevationProfile) return false
            if (steps != other.steps) return false
            if (vehicle != other.vehicle) return false

            return true
        }

        /**
         * Hashes steps before vehicle. Swapping these two lines would change every taxi hash but
         * keep it consistent with equals.
         */
        override fun hashCode(): Int {
            var result = label.hashCode()
            result = 31 * result + from.hashCode()
            result = 31 * result + to.hashCode()
            result = 31 * result + distance.hashCode()
            result = 31 * result + duration.hashCode()
            result = 31 * result + departureTime.hashCode()
            result = 31 * result + arrivalTime.hashCode()
            result = 31 * result + polyline.hashCode()
            result = 31 * result + (elevationProfile?.hashCode() ?: 0)
            result = 31 * result + steps.hashCode()
            result = 31 * result + (vehicle?.hashCode() ?: 0)
            return result
        }

        /**
         * polyline has no default in this constructor, so unlike the other subclasses every
         * TaxiLeg must be given one explicitly, and Moshi decoding requires it. It is printed in
         * full here.
         */
        override fun toString(): String =
            "TaxiLeg(label=$label, from=$from, to=$to, distance=$distance, duration=$duration, " +
                "departureTime=$departureTime, arrivalTime=$arrivalTime, polyline=$polyline, " +
                "elevationProfile=$elevationProfile, steps=$steps, vehicle=$vehicle)"

    }

}
