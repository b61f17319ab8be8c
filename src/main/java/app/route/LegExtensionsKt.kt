/*
 * Turns route legs, travel modes and vehicle availability into display resources: colors, icons,
 * map markers, labels and strings. Most functions branch on the Leg subtype. Car, bicycle and taxi
 * legs first resolve an Operator from the vehicle provider, then look up resources for that
 * operator, and fall back to a generic default when no operator matches. Bicycle legs share
 * getBicycleOperator, which also checks the departure station's provider. Transit legs are keyed
 * on their line instead.
 */
package app.route

import android.content.Context

import androidx.annotation.DrawableRes
import androidx.annotation.StringRes

import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.common.ColorUtil.colorForOperator
import at.upstream.citymobil.common.ColorUtil.colorForPublicLine
import at.upstream.citymobil.common.ColorUtil.colorForPublicLineOrDefault
import at.upstream.citymobil.common.IconAndDescription
import at.upstream.citymobil.common.IconResource
import at.upstream.citymobil.common.IconUtil.getOperatorSegmentIcon
import at.upstream.citymobil.common.IconUtil.getPublicTransportLineIcon
import at.upstream.citymobil.common.IconUtil.getPublicTransportLineIconResId
import at.upstream.citymobil.common.MarkerResource
import at.upstream.citymobil.common.MarkerUtil.getOperatorMarker
import at.upstream.citymobil.common.MarkerUtil.getPublicTransportMarker
import at.upstream.citymobil.common.StringUtil.getOperatorResId
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.VehicleType
import at.upstream.route.api.model.VehicleTypeAvailable
import at.upstream.route.api.model.TravelMode

import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory

/**
 * @returns the provider of the bicycle located either at the "from" point or inside the vehicle of the bicycle leg.
 */
fun Leg.BicycleLeg.getBicycleOperator(): Operator? {
    // The vehicle's provider wins. The departure station's provider is consulted only when the
    // vehicle is null or its provider matches no Operator.
    val operator = Operator.findOperator(vehicle?.provider)
    return if (operator != null) {
        operator
    } else {
        // The safe cast gives null when the leg does not start at a bicycle station, so the whole
        // function returns null. For example, a leg with no vehicle that starts at a station with
        // a known provider resolves to that station's operator.
        val fromLocation = (from as? Location.BicycleStation)
        fromLocation?.let { Operator.findOperator(it.provider) }
    }
}

/**
 * @returns the color of the leg mode to be used in segment routes.
 */
@DrawableRes
fun Leg.getSegmentColor(): Int {
    // Walk and transfer legs use the segment background here, whereas getLegColor gives them
    // standard_grey. Every other leg type matches getLegColor exactly.
    return when (this) {
        is Leg.TransferLeg,
        is Leg.WalkLeg -> R.color.segment_bg
        else -> getLegColor()
    }
}

/**
 * @returns the color of the leg mode.
 */
@DrawableRes
fun Leg.getLegColor(): Int {
    // This when is used as an expression and has no else, so it must cover every Leg subtype. A
    // new subtype will not compile until it gets a branch here. Medium grey covers both an unknown
    // operator and an operator or line without a color.
    return when (this) {
        is Leg.TransitLeg -> colorForPublicLine(line)?.color ?: R.color.medium_grey

        is Leg.CarLeg -> colorForOperator(Operator.findOperator(vehicle?.provider))?.color
            ?: R.color.medium_grey

        is Leg.BicycleLeg -> colorForOperator(this.getBicycleOperator())?.color ?: R.color.medium_grey

        is Leg.TaxiLeg -> R.color.taxi_yellow

        is Leg.TransferLeg,
        is Leg.WalkLeg -> R.color.standard_grey
    }
}

/**
 * Get the vehicle availability text.
 */
fun VehicleTypeAvailable.getVehicleAvailabilityText(context: Context): String? {
    // Only bicycle vehicle types produce text. Every other kind returns null, so callers must
    // handle a missing availability line.
    return when (vehicleType.name) {
        VehicleType.Kind.Bicycle -> {
            buildString {
                // Count is passed twice: once to pick the plural form and once as the format
                // argument.
                append(
                    context.resources.getQuantityString(
                        R.plurals.vehicle_type_available_bicycle,
                        count,
                        count
                    )
                )
                // The free-slot part is appended only when a capacity is known. Otherwise the text
                // holds just the available count.
                outOf?.let {
                    // The difference is clamped so that it is never negative. With outOf 10 and
                    // count 3, freeSlots is 7. With outOf 10 and count 12, freeSlots is 0 instead
                    // of -2.
                    val freeSlots = maxOf(it - count, 0)
                    append(", ")
                    if (vehicleType.name == VehicleType.Kind.Bicycle) {
                        // For bicycles, free slots are phrased with the bike box plural.
                        append(
                            context.resources.getQuantityString(
                                R.plurals.vehicle_type_available_bike_box,
                                freeSlots,
                                freeSlots
                            )
                        )
                    } else {
                        append(
                            context.resources.getQuantityString(
                                R.plurals.vehicle_type_available_parking_space,
                                freeSlots,
                                freeSlots
                            )
                        )
                    }
                }
            }
        }
        else -> null
    }
}

/**
 * @returns the route category title for the travel mode.
 */
@StringRes
fun TravelMode.getRouteCategoryTitleRes(): Int? {
    // Any travel mode not listed here returns null, meaning no category title resource exists for
    // it.
    return when (this) {
        TravelMode.NEARBY_BICYCLE -> R.string.route_category_title_bike_sharing
        TravelMode.BICYCLE -> R.string.route_category_title_own_bike
        TravelMode.NEARBY_CAR -> R.string.route_category_title_car_sharing
        TravelMode.TAXI -> R.string.route_category_title_taxi
        TravelMode.CAR -> R.string.route_category_title_own_car
        TravelMode.PUBLIC_TRANSPORT_CARRYING_BICYCLE -> R.string.route_category_title_bike_entrainment
        TravelMode.BICYCLE_AND_PUBLIC_TRANSPORT -> R.string.route_category_title_bike_and_ride
        TravelMode.CAR_AND_PUBLIC_TRANSPORT -> R.string.route_category_title_park_and_ride
        else -> null
    }
}

/**
 * @returns the transit icon for the leg if available, else returns null.
 */
@DrawableRes
fun Leg.TransitLeg.getTransitIconRes(): Int? {
    return getPublicTransportLineIconResId(line)
}

/**
 * The line's name as its title, or null when the line has none.
 */
fun Leg.TransitLeg.getLineTitle(): String? = line.name

/**
 * Builds the map pin for a leg. Car and bicycle legs use the normalIcon of their operator's pin
 * and return null when no operator or pin is found. Taxi legs always get the default taxi pin.
 * Walk and transfer legs get no marker. BitmapDescriptorFactory needs the Maps SDK to be
 * initialized before this is called.
 */
fun Leg.getLegMarker(): BitmapDescriptor? {
    return when (this) {
        is Leg.TransitLeg -> getPublicTransportMarker(line)

        is Leg.CarLeg -> Operator.findOperator(vehicle?.provider)?.let(::getOperatorMarker)?.let { pin ->
            BitmapDescriptorFactory.fromResource(pin.normalIcon)
        }

        is Leg.BicycleLeg -> this.getBicycleOperator()?.let(::getOperatorMarker)?.let { pin ->
            BitmapDescriptorFactory.fromResource(pin.normalIcon)
        }

        // The default entry of the taxi marker set is stored under the null key
        is Leg.TaxiLeg -> BitmapDescriptorFactory.fromResource(MarkerResource.taxiPins.getValue(null).normalIcon)

        is Leg.TransferLeg,
        is Leg.WalkLeg -> null
    }
}

/**
 * Picks icon and description for a leg. Transit tries the line's own icon first, then the icon of
 * the line's operator. Car, bicycle and taxi legs fall back to the default entries of their
 * personal or taxi icon sets. Map.getValue throws when a key is missing, so each of these sets
 * must contain a null key.
 */
fun Leg.getLegIcon(): IconAndDescription? {
    return when (this) {
        is Leg.TransitLeg -> getPublicTransportLineIcon(line)
            ?: getOperatorSegmentIcon(Operator.findOperator(line.operator?.name))

        is Leg.CarLeg -> getOperatorSegmentIcon(Operator.findOperator(vehicle?.provider))
            ?: IconResource.personalCarIcons.getValue(null)

        is Leg.BicycleLeg -> getOperatorSegmentIcon(this.getBicycleOperator())
            ?: IconResource.personalBikeIcons.getValue(null)

        is Leg.TaxiLeg -> getOperatorSegmentIcon(Operator.findOperator(vehicle?.provider))
            ?: IconResource.taxiIcons.getValue(null)

        is Leg.TransferLeg,
        is Leg.WalkLeg -> IconResource.pedestrianIcons.getValue(null)
    }
}

/**
 * @returns the color of the text to use on top of the leg.
 */
@DrawableRes
fun Leg.getLegTextColor(): Int {
    // Only transit legs can get a text color other than white, taken from their line.
    return if (this is Leg.TransitLeg) {
        colorForPublicLineOrDefault(line)?.color ?: R.color.white
    } else {
        R.color.white
    }
}

/**
 * @returns the label of the leg.
 */
fun Leg.getLegLabel(context: Context): String {
    // Transit legs try the line name, then the localized operator name, then an empty string. Car,
    // bicycle and taxi legs use the operator's name or a generic vehicle name. Walk and transfer
    // legs return their mode string as is, without the context.
    return when (this) {
        is Leg.TransitLeg -> line.name
            ?: getOperatorResId(Operator.findOperator(line.operator?.name))
                ?.let(context::getString)
            ?: ""

        is Leg.CarLeg -> {
            val operatorNameRes = getOperatorResId(Operator.findOperator(vehicle?.provider))
                ?: R.string.modality_car_name
            context.getString(operatorNameRes)
        }

        is Leg.BicycleLeg -> {
            val operatorNameRes = getOperatorResId(this.getBicycleOperator())
                ?: R.string.modality_bike_name
            context.getString(operatorNameRes)
        }

        is Leg.TaxiLeg -> {
            val operatorNameRes = getOperatorResId(Operator.findOperator(vehicle?.provider))
                ?: R.string.vehicle_group_taxi
            context.getString(operatorNameRes)
        }

        is Leg.TransferLeg,
        is Leg.WalkLeg -> mode
    }
}
