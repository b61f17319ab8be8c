/*
 * Builds a one-leg route by hand and shares it through RouteDetailExporter. The main looper is
 * drained so that the single emitted intent can be read. The test checks the intent's calendar
 * fields, then searches the description lines by content. Last, it unwraps the journey link: an
 * https URL whose "link" parameter is a second URI, whose "r" parameter holds Base64 JSON of the
 * JourneyData.
 */
package at.upstream.citymobil.feature.route.detail

import android.app.Application
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.provider.CalendarContract
import android.text.format.DateUtils
import android.util.Base64
import at.upstream.citymobil.api.model.journey.JourneyData
import at.upstream.citymobil.di.HttpModule
import at.upstream.linzmobil.R
import at.upstream.route.api.model.Distance
import at.upstream.route.api.model.Duration
import at.upstream.route.api.model.Leg
import at.upstream.route.api.model.Location
import at.upstream.route.api.model.Position
import at.upstream.route.api.model.PublicTransportLine
import at.upstream.route.api.model.PublicTransportLineType
import at.upstream.route.api.model.Route
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.threeten.bp.OffsetDateTime
import org.threeten.bp.ZoneOffset

/** Sharing a route gives a calendar entry for its time span whose description names its stops, lines and times and carries the deep link to the journey. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class RouteDetailExporterTest {

    @Test
    fun shareGivesCalendarEntryWithTheJourneyLink() {
        val context = RuntimeEnvironment.getApplication()
        // The app's own Moshi, so reading the link back uses the same adapters the exporter wrote
        // with.
        val moshi = HttpModule().provideMoshi()
        // A fixed UTC instant, so the begin time can be compared exactly as epoch milliseconds.
        val departure = OffsetDateTime.of(2026, 12, 16, 10, 0, 0, 0, ZoneOffset.UTC)
        val from = Location.SimpleLocation("1", Position(48.29, 14.29), "Hauptplatz")
        val to = Location.SimpleLocation("2", Position(48.30, 14.30), "Taubenmarkt")
        // The leg and the route share the same 12-minute span, so the stops' times in the
        // description are the departure and the departure plus 12 minutes.
        val leg = Leg.TransitLeg(
            from = from, to = to, distance = Distance(900), duration = Duration(720), departureTime = departure,
            arrivalTime = departure.plusMinutes(12), destination = "Auhof",
            line = PublicTransportLine(name = "S3", type = PublicTransportLineType(0))
        )
        val route = Route(
            from = from, to = to, departureTime = departure, arrivalTime = departure.plusMinutes(12),
            distance = Distance(900), duration = Duration(720), legs = listOf(leg)
        )

        // arrival = true is what the decoded journey must report as JourneyData.ARRIVAL at the
        // end.
        val result = RouteDetailExporter(context, moshi).shareRoute(route, true, departure, arrival = true).test()
        // Runs the work posted to the main looper; single() then fails if no intent, or more than
        // one, was emitted.
        shadowOf(Looper.getMainLooper()).idle()
        val intent = result.values().single()

        assertEquals(Intent.ACTION_INSERT, intent.action)
        assertEquals(CalendarContract.Events.CONTENT_URI, intent.data)
        assertEquals(departure.toInstant().toEpochMilli(), intent.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0))
        assertEquals(context.getString(R.string.share_route_export_route_to, "Taubenmarkt"), intent.getStringExtra(CalendarContract.Events.TITLE))
        val description = intent.getStringExtra(CalendarContract.Events.DESCRIPTION)!!.lines()
        // Formats times with the same DateUtils call and context, so the check follows the locale
        // instead of a fixed pattern.
        fun time(at: OffsetDateTime) = DateUtils.formatDateTime(context, at.toInstant().toEpochMilli(), DateUtils.FORMAT_SHOW_TIME)
        // Lines are matched by content, not position, and a failure message prints the whole
        // description.
        assertTrue(description.toString(), description.any { "S3" in it && "Auhof" in it })
        assertTrue(description.toString(), description.any { "Hauptplatz" in it && time(departure) in it })
        assertTrue(description.toString(), description.any { "Taubenmarkt" in it && time(departure.plusMinutes(12)) in it })
        val link = description.first { it.startsWith("https://") }
        // The https link only wraps the deep link, which sits URL-encoded in its "link" query
        // parameter.
        val deepLink = Uri.parse(Uri.parse(link).getQueryParameter("link"))
        // The "r" parameter is Base64 without line breaks; its decoded bytes are the journey's
        // JSON.
        val journey = moshi.adapter(JourneyData::class.java)
            .fromJson(String(Base64.decode(deepLink.getQueryParameter("r"), Base64.NO_WRAP)))!!
        assertEquals("Taubenmarkt", journey.to?.properties?.title)
        assertEquals(JourneyData.ARRIVAL, journey.arrivalDeparture)
    }
}
