/*
 * Builds Google Maps marker icons for transit lines, routes, operators and coloured dots. Line and
 * route pins are drawn at runtime by decoding a drawable resource and painting text onto it:
 * createLineMarker overlays a title, and createTextMarker widens the pin with a rounded white box
 * holding grey text. Group lookups return MarkerIconPair entries from MarkerResource, chosen per
 * operator. getLineMarker asks MarkerUtilCity first, then tries a drawn short-title pin, and
 * otherwise falls back to getMarkerForLineGroup, which hands metro groups to
 * getMarkerForLinesOperator. Cases with no match end at the drivenowPins pair looked up with a
 * null operator.
 */
package at.upstream.citymobil.common

import android.content.Context
import android.graphics.Bitmap
import android.graphics.BitmapFactory
import android.graphics.Canvas
import android.graphics.Color
import android.graphics.Paint
import android.graphics.Rect
import android.graphics.Typeface
import android.text.format.DateUtils
import androidx.annotation.ColorInt
import androidx.annotation.DrawableRes
import androidx.core.content.ContextCompat
import at.upstream.citymobil.App
import at.upstream.citymobil.api.model.enums.VehicleType
import at.upstream.citymobil.api.model.lines.Line
import at.upstream.citymobil.api.model.lines.Operator
import at.upstream.citymobil.common.LineUtil.MetroLine
import at.upstream.citymobil.feature.route.RouteViewModel
import at.upstream.common.dpToPx
import at.upstream.common.offsetDateTimeToEpochMillis
import at.upstream.linzmobil.R
import at.upstream.route.api.model.PublicTransportLine
import at.upstream.route.api.model.Route
import com.google.android.gms.maps.model.BitmapDescriptor
import com.google.android.gms.maps.model.BitmapDescriptorFactory
import timber.log.Timber
import java.util.concurrent.TimeUnit

object MarkerUtil {

    /**
     * Returns the tight pixel box of the text as rendered with the paint's current size and
     * typeface, so callers must configure the paint before measuring.
     */
    fun measureTextBounds(paint: Paint, text: String): Rect {
        val bounds = Rect()
        paint.getTextBounds(text, 0, text.length, bounds)
        return bounds
    }

    /**
     * ColorUtil.colorForLine must return a value for the line, because its result is forced with
     * !! and a null would throw before anything is drawn.
     */
    fun createLineMarker(ctx: Context, @DrawableRes pinResource: Int, line: Line): BitmapDescriptor {
        // Canvas only accepts a mutable bitmap; an immutable decoded resource would make the
        // Canvas constructor throw.
        val mutableBitmapOptions = BitmapFactory.Options().apply {
            inMutable = true
        }
        // decode the pin as a mutable bitmap so we can draw on it
        val bitmap = BitmapFactory.decodeResource(ctx.resources, pinResource, mutableBitmapOptions)
        // we overlay the bitmap with the line title
        val canvas = Canvas(bitmap)
        val paint = Paint().apply {
            // we'll use the colour of the line
            color = ContextCompat.getColor(ctx, ColorUtil.colorForLine(line)!!.color)
            // 14 dp for text size
            textSize = 14.dpToPx().toFloat()
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)

            // we want to center the text in horizontal axis
            textAlign = Paint.Align.CENTER
            // we want to filling the text, rather that stroke it
            style = Paint.Style.FILL
            // and we want that the text is anti aliased. Just looks better
            isAntiAlias = true
        }
        // we determine the the x and y position of the text on the bitmap
        val xPos = canvas.width / 4f
        val yPos = canvas.height / 2f
        // and finally draw the text
        canvas.drawText(line.title ?: "", xPos, yPos, paint)
        return BitmapDescriptorFactory.fromBitmap(bitmap)
    }

    /**
     * Chooses the label text according to the active sort order, then draws it via
     * createTextMarker.
     */
    fun createRouteMarker(ctx: Context, @DrawableRes pinResource: Int, route: Route, sort: RouteViewModel.SortOrder): BitmapDescriptor {
        val text = when (sort) {
            // A route without a CO2 value is labelled 0g CO2 rather than falling back to the plain
            // pin.
            RouteViewModel.SortOrder.Co2 -> String.format("%dg CO2", route.co2Emission?.inGrams ?: 0L)
            // Only the first element of the pair returned by TimeUtil is used as the label.
            RouteViewModel.SortOrder.Duration -> TimeUtil.describeFromNowIn(ctx, route.duration.inSeconds, TimeUnit.SECONDS).first
            RouteViewModel.SortOrder.Departure -> DateUtils.formatDateTime(ctx, route.departureTime.offsetDateTimeToEpochMillis(),
                    DateUtils.FORMAT_SHOW_TIME)
            // The transfer count is passed twice, once to pick the plural form and once as the
            // format argument; null transfers count as 0.
            RouteViewModel.SortOrder.ChangeCount -> ctx.resources.getQuantityString(R.plurals.route_filter_change_plural,
                    route.transfers ?: 0,
                    route.transfers ?: 0)
            else -> DateUtils.formatDateTime(ctx, route.arrivalTime.offsetDateTimeToEpochMillis(), DateUtils.FORMAT_SHOW_TIME)
        }
        // A blank label skips drawing and returns the plain drivenowPins resource icon instead.
        if (!text.isNullOrBlank()) {
            return createTextMarker(ctx, pinResource, text)
        }
        return MapUtil.bitmapDescriptorFromResource(MarkerResource.drivenowPins.forOperator(null).normalIcon)
    }

    /**
     * Composes a wider marker, with the decoded pin on the left and a rounded white label box
     * sized from the measured text to its right.
     */
    fun createTextMarker(context: Context, @DrawableRes pinResource: Int, text: String): BitmapDescriptor {
        val bitmap = BitmapFactory.decodeResource(context.resources, pinResource)
        val paint = Paint().apply {
            color = Color.WHITE
            textSize = 14.dpToPx().toFloat()
            typeface = Typeface.create(Typeface.DEFAULT, Typeface.BOLD)
            style = Paint.Style.FILL
            isAntiAlias = true
        }
        // vertical bounds of the text box, relative to the pin height
        val boxTopOffset = 0.09090909f * bitmap.height
        val boxBottomOffset = 0.56060606f * bitmap.height

        val boxHeight = boxBottomOffset - boxTopOffset
        val textBounds = measureTextBounds(paint, text)
        // Leftover vertical space is split equally above and below the text, and the same padding
        // is used left and right. For example, a 31px box and 11px-tall text give 10px padding,
        // and 40px-wide text gives a 60px-wide box.
        val remainingVerticalSpace = boxHeight - textBounds.height()
        val boxPadding = remainingVerticalSpace / 2f
        val textWidth = textBounds.width() + boxPadding * 2f
        val pinSize = bitmap.width / 4f

        // Continuing the example, a 96px-wide pin gives pinSize 24, boxLeftOffset (24+60)/3 = 28
        // and a total width of 112; toInt truncates any fraction.
        val boxLeftOffset = (pinSize + textWidth) / 3f
        val totalWidth = pinSize + textWidth + boxLeftOffset
        val output = Bitmap.createBitmap(totalWidth.toInt(), bitmap.height, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)

        // The whole pin is drawn at x = boxLeftOffset − pinSize (4px in the example); since it is
        // four pinSizes wide, its right part lies under the box drawn next.
        canvas.drawBitmap(bitmap, boxLeftOffset - pinSize, 0f, null)

        val boxLeft = (boxLeftOffset + pinSize).toFloat()
        // The box is filled white because the paint still holds its initial colour; both corner
        // radii are 2dp.
        canvas.drawRoundRect(boxLeft, boxTopOffset, boxLeft + textWidth, boxBottomOffset, 2.dpToPx().toFloat(), 2.dpToPx().toFloat(), paint)

        // Changing the colour only after the box is drawn lets one Paint serve both the white box
        // and the grey text.
        paint.color = ContextCompat.getColor(context, R.color.standard_grey)
        // drawText takes y as the baseline, so the baseline sits one padding above the box bottom;
        // with default left alignment x is the text's left edge.
        canvas.drawText(text, boxLeft + boxPadding, boxBottomOffset - boxPadding, paint)

        return BitmapDescriptorFactory.fromBitmap(output)
    }

    /**
     * Draws a ring 16dp or 12dp across: a filled circle in the given colour with a white circle
     * inset 3dp on every side.
     */
    fun createDotBitmap(isLarge: Boolean, @ColorInt color: Int): Bitmap {
        val dotSize = if (isLarge) 16.dpToPx() else 12.dpToPx()
        val paddingSize = 3.dpToPx()
        val radius = dotSize / 2f
        val output = Bitmap.createBitmap(dotSize, dotSize, Bitmap.Config.ARGB_8888)
        val canvas = Canvas(output)
        val paint = Paint()
        paint.color = color
        canvas.drawCircle(radius, radius, radius, paint)
        paint.color = Color.WHITE
        // The inner radius is (dotSize − 2 × 3dp) / 2, so a 16dp dot keeps a 10dp white centre
        // inside a 3dp coloured rim.
        canvas.drawCircle(radius, radius, (dotSize - paddingSize * 2) / 2f, paint)
        return output
    }

    fun getLineMarker(line: Line): BitmapDescriptor? {
        val op = line.findOperator()
        // A city-specific marker takes priority, but MarkerUtilCity.findCityMarker returns null,
        // so this never returns early.
        MarkerUtilCity.findCityMarker(line)?.let { return it }
        // Titles of at most 3 characters (a null title counts as 0) get drawn text pins, except
        // for lines whose operator is wlb or viennaAirportLine.
        if ((line.title?.length ?: 0) <= 3 && op != Operator.wlb && op != Operator.viennaAirportLine) {
            // busNight is tested before the generic isBus check; other types, and a null type,
            // fall through to the resource lookup below.
            when {
                line.type == VehicleType.tram -> {
                    return createLineMarker(App.appContext(), MarkerResource.westbahnPins.forOperator(op).normalIcon, line)
                }
                line.type == VehicleType.busNight -> {
                    return createLineMarker(App.appContext(), MarkerResource.car2goPins.forOperator(op).normalIcon, line)
                }
                line.type?.isBus() ?: false -> {
                    return createLineMarker(App.appContext(), MarkerResource.nightlinePins.forOperator(op).normalIcon, line)
                }
            }
        }
        // getMarkerForLines wraps a non-null result, so every line ends up with a descriptor here.
        return getMarkerForLines(listOf(line))?.let { MapUtil.bitmapDescriptorFromResource(it.normalIcon) }
    }

    fun getPublicTransportMarker(line: PublicTransportLine): BitmapDescriptor? {
        // Converting through LineUtil.toLine makes public-transport route lines follow the same
        // marker rules as lines.
        return getLineMarker(LineUtil.toLine(line))
    }

    fun getMarkerForLines(lines: List<Line>): MarkerIconPair? {
        return getMarkerForLineGroup(lines)
    }

    /**
     * Combinations are tested top to bottom and the first match wins, so the three-line set must
     * come before its two-line subsets. For example, a stop with U1, U2 and U3 matches the U1/U2
     * case.
     */
    fun getMarkerForLinesOperator(lines: List<Line>, op: Operator?): MarkerIconPair {
        val metroLines = LineUtil.getMetroLines(lines)
        return when {
            metroLines.containsAll(listOf(MetroLine.U1, MetroLine.U2, MetroLine.U4)) -> MarkerResource.stationMultiU1U3Pins.forOperator(op)
            metroLines.containsAll(listOf(MetroLine.U1, MetroLine.U2)) -> MarkerResource.stationMultiU1U2U4Pins.forOperator(op)
            metroLines.containsAll(listOf(MetroLine.U1, MetroLine.U3)) -> MarkerResource.stationMultiU1U4Pins.forOperator(op)
            metroLines.containsAll(listOf(MetroLine.U1, MetroLine.U4)) -> MarkerResource.u2Pins.forOperator(op)
            metroLines.containsAll(listOf(MetroLine.U2, MetroLine.U3)) -> MarkerResource.stationMultiU2U4Pins.forOperator(op)
            metroLines.containsAll(listOf(MetroLine.U2, MetroLine.U4)) -> MarkerResource.u3Pins.forOperator(op)
            metroLines.containsAll(listOf(MetroLine.U3, MetroLine.U4)) -> MarkerResource.stationMultiU3U6Pins.forOperator(op)
            metroLines.containsAll(listOf(MetroLine.U3, MetroLine.U6)) -> MarkerResource.u4Pins.forOperator(op)
            metroLines.containsAll(listOf(MetroLine.U4, MetroLine.U6)) -> MarkerResource.u5Pins.forOperator(op)
            else -> {
                // If no pair matches, whether any line is an S-train selects one of two
                // single-line families. The key is the first metro line returned by
                // LineUtil.getMetroLines, and a stop with no metro line gets drivenowPins.
                val isTrainS = lines.any { it.type == VehicleType.trainS }
                if (isTrainS) {
                    when (metroLines.firstOrNull()) {
                        MetroLine.U1 -> MarkerResource.stationMultiU1U2Pins.forOperator(op)
                        MetroLine.U2 -> MarkerResource.stationMultiU2U3Pins.forOperator(op)
                        MetroLine.U3 -> MarkerResource.stationMultiU3U4Pins.forOperator(op)
                        MetroLine.U4 -> MarkerResource.stationMultiU4U6Pins.forOperator(op)
                        MetroLine.U5 -> MarkerResource.u6Pins.forOperator(op)
                        MetroLine.U6 -> MarkerResource.mobilityStationPins.forOperator(op)
                        null -> MarkerResource.drivenowPins.forOperator(op)
                    }
                } else {
                    when (metroLines.firstOrNull()) {
                        MetroLine.U1 -> MarkerResource.stationMultiU1Pins.forOperator(op)
                        MetroLine.U2 -> MarkerResource.stationMultiU2Pins.forOperator(op)
                        MetroLine.U3 -> MarkerResource.stationMultiU3Pins.forOperator(op)
                        MetroLine.U4 -> MarkerResource.stationMultiU4Pins.forOperator(op)
                        MetroLine.U5 -> MarkerResource.stationMultiU5Pins.forOperator(op)
                        MetroLine.U6 -> MarkerResource.stationMultiU6Pins.forOperator(op)
                        null -> MarkerResource.drivenowPins.forOperator(op)
                    }
                }
            }
        }
    }

    /**
     * Picks a pin pair from the type of the first distinct line; only the metro and train checks
     * look at the other lines.
     */
    fun getMarkerForLineGroup(lines: List<Line>): MarkerIconPair {
        // distinct relies on Line equality. The city lookup and first-line choice use the
        // deduplicated list, while the metro and train checks below read the original list.
        val distinctLineNumbers = lines.asSequence().distinct().toList()

        MarkerUtilCity.findCityPin(distinctLineNumbers)?.let { return it }

        val firstLine = distinctLineNumbers.firstOrNull()
        if (firstLine != null) {
            val operator = firstLine.findOperator()
            val type = firstLine.type
            // An empty list, a null type, or a type no branch returns for all reach the debug log
            // and the default pair.
            if (type != null) {
                when (type) {
                    VehicleType.metro -> {
                        return getMarkerForLinesOperator(lines, operator)
                    }
                    VehicleType.tram -> {
                        return MarkerResource.tramEmptyPins.forOperator(operator)
                    }
                    VehicleType.trainS -> {
                        return MarkerResource.tramPins.forOperator(operator)
                    }
                    else -> {
                        // For a first line that is not metro, tram or S-train, any train among all
                        // the lines overrides the first line's own type.
                        val isTrain = lines.any { it.type?.isTrain() ?: false }
                        if (isTrain) {
                            return MarkerResource.sbahnPins.forOperator(operator)
                        }
                        // These specific types are checked before isBus and isTaxi, so they get
                        // their own pairs even where those broader checks would also match.
                        if (type == VehicleType.busNight) {
                            return MarkerResource.nightlineEmptyPins.forOperator(operator)
                        } else if (type == VehicleType.cableCar) {
                            return MarkerResource.tramEmptyPins.forOperator(operator)
                        } else if (type == VehicleType.rackRail) {
                            return MarkerResource.tramEmptyPins.forOperator(operator)
                        } else if (type == VehicleType.elevator) {
                            return MarkerResource.timTaxiPins.forOperator(operator)
                        }
                        if (type.isBus()) {
                            return MarkerResource.busEmptyPins.forOperator(operator)
                        } else if (type.isTaxi()) {
                            return MarkerResource.taxi2244Pins.forOperator(operator)
                        }
                    }
                }
            }
        }
        Timber.d("map pin for line ${distinctLineNumbers.firstOrNull()} not found")
        return MarkerResource.drivenowPins.forOperator(null)
    }

    /**
     * Each operator maps to a fixed pair resolved with a null operator; unlisted operators are
     * logged at info level and get drivenowPins.
     */
    fun getOperatorMarker(operator: Operator): MarkerIconPair? {
        return when (operator) {
            Operator.wienmobilrad -> MarkerResource.parkingspotPins.forOperator(null)
            Operator.nextbike -> MarkerResource.citymobilLinePins.forOperator(null)
            Operator.car2go -> MarkerResource.catPins.forOperator(null)
            Operator.drivenow -> MarkerResource.easywayPins.forOperator(null)
            Operator.sharenow -> MarkerResource.sixtPins.forOperator(null)
            Operator.europcar -> MarkerResource.familyOfPowerPins.forOperator(null)
            Operator.taxi -> MarkerResource.taxi2244Pins.forOperator(null)
            Operator.etaxi -> MarkerResource.europcarPins.forOperator(null)
            Operator.westbahn -> MarkerResource.operatorPins.forOperator(null)
            Operator.wlb -> MarkerResource.busPins.forOperator(null)
            Operator.wienerlinien -> MarkerResource.wienmobilAutoPins.forOperator(null)
            Operator.cat -> MarkerResource.circPins.forOperator(null)
            Operator.oebb -> MarkerResource.railAndDrivePins.forOperator(null)
            Operator.wipark -> MarkerResource.parkingspotPins.forOperator(null)
            Operator.parking -> MarkerResource.parkingspotPins.forOperator(null)
            Operator.tim -> MarkerResource.timCarsharingPins.forOperator(null)
            Operator.serviceCenter -> MarkerResource.timCarsharingPins.forOperator(null)
            Operator.timCarsharing -> MarkerResource.railOperatorPins.forOperator(null)
            Operator.easyway -> MarkerResource.eladestationenPins.forOperator(null)
            Operator.railAndDrive -> MarkerResource.sharenowPins.forOperator(null)
            Operator.circ -> MarkerResource.citymobilSharedPins.forOperator(null)
            Operator.wienmobilauto -> MarkerResource.wienmobilradPins.forOperator(null)
            Operator.wecharging -> MarkerResource.nextbikePins.forOperator(null)
            Operator.safetydock -> MarkerResource.nextbikePins.forOperator(null)
            Operator.sycube -> MarkerResource.nextbikePins.forOperator(null)
            Operator.tier -> MarkerResource.timPointPins.forOperator(null)
            Operator.sixt -> MarkerResource.taxiPins.forOperator(null)
            Operator.ast_lm -> MarkerResource.wlbPins.forOperator(null)
            Operator.taxi2244 -> MarkerResource.tierPins.forOperator(null)
            Operator.echarging -> MarkerResource.liftPins.forOperator(null)
            Operator.familyOfPower -> MarkerResource.klagenfurtPins.forOperator(null)
            Operator.kmstations -> MarkerResource.u1Pins.forOperator(null)
            else -> {
                Timber.i("marker for operator not found: $operator")
                MarkerResource.drivenowPins.forOperator(null)
            }
        }
    }
}
