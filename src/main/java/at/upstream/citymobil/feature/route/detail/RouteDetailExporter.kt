/*
 * Turns a planned route into a deep link and a calendar insert intent. shareRoute first builds the
 * link. Both endpoints become Features, are wrapped with the request time and time type in
 * JourneyData, serialized by Moshi, Base64-encoded and attached to a Firebase Dynamic Link, which
 * is shortened when asked. The link then feeds buildShareIntent. It writes a plain-text route
 * summary into the shared builder and returns an ACTION_INSERT calendar intent carrying that text
 * as its description. The builder is instance state reused by every call and is cleared at the
 * start of each summary.
 */
package at.upstream.citymobil.feature.route.detail

import android.content.Context
import android.content.Intent
import android.net.Uri
import android.provider.CalendarContract
import android.text.format.DateUtils
import android.util.Base64
import androidx.compose.runtime.internal.StabilityInferred
import at.upstream.citymobil.api.model.enums.LocationGroupType
import at.upstream.citymobil.api.model.journey.JourneyData
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.location.Geometry
import at.upstream.citymobil.api.model.location.Properties
import at.upstream.citymobil.common.DistanceUtil
import at.upstream.citymobil.common.TimeUtil
import at.upstream.citymobil.common.toSingle
import at.upstream.common.offsetDateTimeToEpochMillis
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.Route
import com.google.firebase.dynamiclinks.DynamicLink
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks
import com.squareup.moshi.Moshi
import io.reactivex.rxjava3.core.Single
import java.util.concurrent.TimeUnit
import org.threeten.bp.OffsetDateTime

@StabilityInferred(parameters = 0)
class RouteDetailExporter(
    val context: Context,
    val moshi: Moshi,
) {

    /**
     * Accumulates the event description. All append helpers write here and createCalendarIntent
     * reads it, so it must be filled before that call.
     */
    private val builder = StringBuilder()

    /**
     * Emits the calendar intent once the link is ready; with shortLink, it waits on the
     * asynchronous short-link task first.
     */
    fun shareRoute(route: Route, shortLink: Boolean = true, requestDate: OffsetDateTime, arrival: Boolean): Single<Intent> {
        return createLink2(route, shortLink, requestDate, arrival)
            .map { link ->
                buildShareIntent(link, route)
            }
    }

    private fun createLink2(
        route: Route,
        shortLink: Boolean,
        requestDate: OffsetDateTime,
        arrival: Boolean
    ): Single<Uri> {
        // Titles are replaced by nameOf, so the current location is exported as the localized
        // position label. Null properties stay null.
        val fromName = nameOf(route.from)
        val toName = nameOf(route.to)
        val fromFeature = route.from.toFeature()
        val from = fromFeature.copy(
            properties = fromFeature.properties?.copy(
                title = fromName
            )
        )
        val toFeature = route.to.toFeature()
        val to = toFeature.copy(
            properties = toFeature.properties?.copy(
                title = toName
            )
        )
        // Stored in JourneyData as the literal string arrival or departure.
        val timeType = if (arrival) "arrival" else "departure"

        val journeyData = JourneyData(
            from,
            to,
            requestDate,
            timeType
        )

        val adapter = moshi.adapter(JourneyData::class.java)
        val encodedRoute = adapter.toJson(journeyData)
        val bytes = encodedRoute.orEmpty().toByteArray(Charsets.UTF_8)
        // NO_WRAP keeps the Base64 text on one line. appendQueryParameter then percent-encodes
        // characters such as +, / and =, so the journey travels intact as the r query value.
        val encoded = Base64.encodeToString(bytes, Base64.NO_WRAP)

        val deepLinkUrl = Uri.parse(DYNAMIC_LINK_BASE)
            .buildUpon()
            .appendQueryParameter("r", encoded)
            .build()

        val androidParams = DynamicLink.AndroidParameters.Builder("com.example.transitapp")
            .build()

        val iosParams = if ("".isNotEmpty() && "".isNotEmpty()) {
            DynamicLink.IosParameters.Builder("")
                .setAppStoreId("")
                .build()
        } else {
            null
        }

        val navParams = DynamicLink.NavigationInfoParameters.Builder()
            .setForcedRedirectEnabled(true)
            .build()

        val dynamicLinkBuilder = FirebaseDynamicLinks.getInstance()
            .createDynamicLink()
            .setLink(deepLinkUrl)
            .setDomainUriPrefix(DYNAMIC_LINK_PREFIX)
            .setAndroidParameters(androidParams)
            .setNavigationInfoParameters(navParams)

        iosParams?.let(dynamicLinkBuilder::setIosParameters)

        // If shortening fails, or yields a null shortLink whose !! throws inside map, the long
        // link is emitted instead. That fallback uri is built when the chain is assembled, not
        // when the error occurs.
        return if (shortLink) {
            dynamicLinkBuilder
                .buildShortDynamicLink()
                .toSingle()
                .map { it.shortLink!! }
                .onErrorReturnItem(dynamicLinkBuilder.buildDynamicLink().uri)
        } else {
            Single.just(dynamicLinkBuilder.buildDynamicLink().uri)
        }
    }

    /**
     * Null names become empty strings; only a SimpleLocation flagged as current location gets the
     * localized position label.
     */
    private fun nameOf(location: Location): String {
        return when (location) {
            is Location.SimpleLocation -> {
                if (location.isCurrentLocation) {
                    context.getString(R.string.share_route_export_location_position)
                } else {
                    location.name.orEmpty()
                }

            }
            else ->
                location.name.orEmpty()

        }
    }

    /**
     * The description holds the from line, the to line, the date-time range, the link if present
     * and a separator, then every leg followed by its own separator; two legs give three
     * separators. The route-to string built from toName becomes the event title and is not part of
     * the text.
     */
    private fun buildShareIntent(link: Uri?, route: Route): Intent {
        builder.clear()
        val legs = route.legs
        appendResource(
            R.string.share_route_export_title_from,
            nameOf(route.from)
        )
        val toName = nameOf(route.to)
        val time = context.getString(R.string.share_route_export_route_to, toName)
        appendResource(
            R.string.share_route_export_title_to,
            toName
        )
        appendLine(
            DateUtils.formatDateRange(
                context,
                route.departureTime.offsetDateTimeToEpochMillis(),
                route.arrivalTime.offsetDateTimeToEpochMillis(),
                DateUtils.FORMAT_SHOW_DATE or DateUtils.FORMAT_SHOW_TIME
            )
        )
        if (link != null) {
            appendLine(link.toString())
        }
        appendSeparator()
        // Leg kinds that appendLeg does not handle add no text but still get a separator.
        for (leg in legs) {
            appendLeg(leg)
            appendSeparator()
        }

        return createCalendarIntent(route, time)
    }

    /**
     * Begin and end are the route departure and arrival in epoch millis. The description is the
     * builder content at the moment of this call.
     */
    private fun createCalendarIntent(route: Route, title: String): Intent {
        return Intent(Intent.ACTION_INSERT)
            .setData(CalendarContract.Events.CONTENT_URI)
            .putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, route.departureTime.offsetDateTimeToEpochMillis())
            .putExtra(
                CalendarContract.EXTRA_EVENT_END_TIME,
                route.arrivalTime.offsetDateTimeToEpochMillis()
            )
            .putExtra(CalendarContract.Events.TITLE, title)
            .putExtra(CalendarContract.Events.DESCRIPTION, builder.toString())
    }

    private fun appendLeg(leg: Leg) {
        when (leg) {
            is Leg.TransitLeg -> {
                appendTransitLeg(leg)
            }

            is Leg.WalkLeg -> {
                appendLegSummary(leg, R.string.share_route_export_walking)
            }

            is Leg.TransferLeg -> {
                appendLegSummary(leg, R.string.share_route_export_change)
            }

            else -> {}
        }
    }

    private fun appendTransitLeg(leg: Leg.TransitLeg) {
        // A missing line name prints as ? and a missing destination as empty text; one stop line
        // each follows for departure and arrival.
        val lineName = leg.line.name ?: "?"
        appendResource(
            R.string.share_route_export_line_title,
            lineName,
            leg.destination.orEmpty()
        )
        appendResource(
            R.string.share_route_export_line_stop,
            formatTime(leg.departureTime),
            leg.from.name
        )
        appendResource(
            R.string.share_route_export_line_stop,
            formatTime(leg.arrivalTime),
            leg.to.name
        )
    }

    private fun formatTime(time: OffsetDateTime): String {
        return DateUtils.formatDateTime(
            context,
            time.offsetDateTimeToEpochMillis(),
            DateUtils.FORMAT_SHOW_TIME
        )
    }

    private fun appendLegSummary(leg: Leg, id: Int) {
        // Only .first of the TimeUtil result is used. Duration is passed in seconds and distance
        // in meters.
        val durationText = TimeUtil
            .describeFromNowIn(context, leg.duration.inSeconds, TimeUnit.SECONDS).first
        val distanceText = DistanceUtil.ofMeters(leg.distance.inMeters).toDisplayString(context)
        appendResource(id, durationText, distanceText)
    }

    private fun appendSeparator() = appendResource(R.string.share_route_export_separator)

    private fun appendLine(line: String) = builder.append(line).append('\n')

    private fun appendResource(resId: Int, vararg formatArgs: Any?) =
        appendLine(context.getString(resId, *formatArgs))

    /**
     * Stations export as station and every other location as address; an id that is not a number
     * becomes null.
     */
    private fun Location.toFeature(): Feature {
        val type = when (this) {
            is Location.PublicTransportStation -> LocationGroupType.station
            else -> LocationGroupType.address
        }

        return Feature(
            type = "Feature",
            geometry = Geometry(
                type = "Point",
                coordinates = listOf(position.lng, position.lat)
            ),
            properties = Properties(
                title = name,
                id = id?.toLongOrNull(),
                locationGroupType = type
            )
        )
    }

    companion object {
        /**
         * The deep link base is this prefix plus the route path, and the encoded journey is added
         * to it as the r query parameter.
         */
        private const val DYNAMIC_LINK_PREFIX = "https://transit.example"
        private const val DYNAMIC_LINK_BASE = "$DYNAMIC_LINK_PREFIX/route"
    }

}
