/*
 * Starts StandInServer once for the class and sends real HTTP requests to its nearby-stop,
 * departure, route and login endpoints. call builds each request on a fresh connection, writes an
 * optional JSON body and parses whatever body comes back into Moshi's untyped maps and lists,
 * which map and list then walk key by key. Timetable checks ask for tomorrow's 08:00 or 10:00 in
 * the Europe/Vienna zone and turn the answered times back into that zone's wall-clock time, so the
 * expected times hold whatever hour the test runs.
 */
package server;

import com.squareup.moshi.Moshi;
import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;

import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;
import java.time.LocalDate;
import java.time.OffsetDateTime;
import java.time.ZoneId;
import java.util.Base64;
import java.util.List;
import java.util.Map;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The stand-in server over HTTP: answers computed from network.json. */
public class StandInServerTest {

    /**
     * Paths are appended directly to this, so it has to end with its own separator; set once in
     * start and read by every request.
     */
    private static String base;
    private static final ZoneId ZONE = ZoneId.of("Europe/Vienna");

    @BeforeClass
    public static void start() {
        // The base URL comes from the running server, and stop() after all tests shuts it down.
        base = StandInServer.baseUrl(StandInServer.start(0));
    }

    @AfterClass
    public static void stop() {
        StandInServer.stop();
    }

    @Test
    public void nearbyStopsComeNearestFirstWithinTheRadius() throws Exception {
        // The point's coordinates are longitude then latitude, as GeoJSON orders them; only three
        // titles come back although the limit allows five.
        Map<String, Object> res = call("POST", "beam/location", "{\"radius\":600,\"limit\":5,"
                + "\"locations\":{\"features\":[{\"type\":\"Feature\",\"geometry\":{\"type\":\"Point\",\"coordinates\":[14.2915,48.2916]}}]}}", null);
        List<Map<String, Object>> features = list(map(res, "locations"), "features");
        assertEquals(List.of("Hauptbahnhof", "Goethestraße", "Wissensturm"),
                features.stream().map(f -> map(f, "properties").get("title")).toList());
    }

    @Test
    public void departuresFollowTheTimetableAfterTheAskedTime() throws Exception {
        // An ISO offset string for tomorrow at 08:00 local time, used as the departures' start.
        String start = LocalDate.now(ZONE).plusDays(1).atTime(8, 0).atZone(ZONE).toOffsetDateTime().toString();
        Map<String, Object> res = call("POST", "beam/locationDetail", "{\"externalIds\":[\"vao:1005\"],"
                + "\"realtime\":{\"deliver\":true,\"max\":2,\"lines\":[\"2\"],\"start\":\"" + start + "\"}}", null);
        // The departures sit at
        // locations.features[0].properties.children.features[0].properties.details[0].
        Map<String, Object> stop = list(map(res, "locations"), "features").get(0);
        Map<String, Object> child = list(map(map(stop, "properties"), "children"), "features").get(0);
        Map<String, Object> towardsUniversity = list(map(child, "properties"), "details").get(0);
        assertEquals("Universität", towardsUniversity.get("towards"));
        // line 2 leaves Wissensturm at 05:30 and every 15 minutes, reaching Hauptplatz 10 minutes later
        List<Map<String, Object>> times = list(towardsUniversity, "realtimeData");
        // Worked: the stop is passed at :10, :25, :40 and :55 past each hour, so the first time
        // after 08:00 is 08:10 (07:55 is earlier), then 08:25.
        assertEquals("08:10", OffsetDateTime.parse((String) times.get(0).get("plantime")).atZoneSameInstant(ZONE).toLocalTime().toString());
        assertEquals("08:25", OffsetDateTime.parse((String) times.get(1).get("plantime")).atZoneSameInstant(ZONE).toLocalTime().toString());

        // An unknown id still returns a JSON body whose status is ERROR; call reads the error
        // stream when the status is 400 or more, so this parses either way.
        Map<String, Object> unknown = call("POST", "beam/locationDetail", "{\"externalIds\":[\"vao:4711\"]}", null);
        assertEquals("ERROR", unknown.get("status"));
    }

    @Test
    public void routeSearchRidesTheTimetableAndChangesLines() throws Exception {
        String dep = LocalDate.now(ZONE).plusDays(1).atTime(10, 0).atZone(ZONE).toOffsetDateTime().toString();
        // The '+' of the offset is sent as %2B because a bare '+' in a query string decodes as a
        // space.
        Map<String, Object> res = call("GET", "routers/public-transport/routes?origin=vao:1010&destination=vao:1009&limit=2&departureTime="
                + dep.replace("+", "%2B"), null, null);
        List<Map<String, Object>> routes = list(res, "routes");
        // limit=2 caps the answer at two routes.
        assertEquals(2, routes.size());
        List<Map<String, Object>> legs = list(routes.get(0), "legs");
        // Walking legs are filtered out, so only the transit lines ridden remain, in order.
        assertEquals(List.of("27", "2"), legs.stream().filter(l -> "transit".equals(l.get("type"))).map(l -> map(l, "line").get("name")).toList());
        // bus 27 leaves Pichling See at 10:00 (06:00 + 20 min steps); tram 2 (05:30 + 15 min steps) leaves Hauptbahnhof
        // at 10:17 (2 min in) and reaches Universität 20 minutes later
        assertEquals("10:00", OffsetDateTime.parse((String) routes.get(0).get("departureTime")).atZoneSameInstant(ZONE).toLocalTime().toString());
        // Worked: 10:17 plus 20 minutes gives 10:37.
        assertEquals("10:37", OffsetDateTime.parse((String) routes.get(0).get("arrivalTime")).atZoneSameInstant(ZONE).toLocalTime().toString());
        // Only the presence of a link to later routes is checked, not its content.
        assertNotNull(map(res, "relatedRoutes").get("after"));
    }

    @Test
    public void loginChecksThePassword() throws Exception {
        // Wrong credentials must give 401 and no token header.
        HttpURLConnection wrong = open("GET", "beam/v2/token", basic("demo@example.com:wrong"));
        assertEquals(401, wrong.getResponseCode());
        assertNull(wrong.getHeaderField("Authorization"));

        HttpURLConnection right = open("GET", "beam/v2/token", basic("demo@example.com:demo1234"));
        assertEquals(200, right.getResponseCode());
        // The token arrives in the Authorization response header and is sent back unchanged on the
        // next request.
        String token = right.getHeaderField("Authorization");
        assertTrue(token.startsWith("Bearer "));
        Map<String, Object> customer = call("GET", "beam/getCompleteCustomer", null, token);
        assertFalse(list(map(customer, "customer"), "tenantUsers").isEmpty());
    }

    private static String basic(String cred) {
        // The user:password pair is prefixed with app-key/ before Base64 encoding, and the result
        // is sent as a Basic header.
        return "Basic " + Base64.getEncoder().encodeToString(("app-key/" + cred).getBytes(StandardCharsets.UTF_8));
    }

    private static HttpURLConnection open(String method, String path, String auth) throws Exception {
        HttpURLConnection c = (HttpURLConnection) new URL(base + path).openConnection();
        c.setRequestMethod(method);
        if (auth != null) c.setRequestProperty("Authorization", auth);
        return c;
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> call(String method, String path, String body, String auth) throws Exception {
        HttpURLConnection c = open(method, path, auth);
        // Only requests with a body switch to output; GET calls pass null and send none.
        if (body != null) {
            c.setDoOutput(true);
            try (OutputStream out = c.getOutputStream()) {
                out.write(body.getBytes(StandardCharsets.UTF_8));
            }
        }
        // getResponseCode sends the request, and error answers have their body on the error stream
        // instead of the input stream.
        try (InputStream in = c.getResponseCode() < 400 ? c.getInputStream() : c.getErrorStream()) {
            // Moshi's Object adapter yields maps, lists, strings, booleans and doubles, so any
            // JSON number in the result is a Double.
            return (Map<String, Object>) new Moshi.Builder().build().adapter(Object.class).fromJson(new String(in.readAllBytes(), StandardCharsets.UTF_8));
        }
    }

    @SuppressWarnings("unchecked")
    private static Map<String, Object> map(Map<String, Object> m, String k) {
        // An unchecked cast: a missing key gives null and a different JSON type gives a
        // ClassCastException at first use.
        return (Map<String, Object>) m.get(k);
    }

    @SuppressWarnings("unchecked")
    private static List<Map<String, Object>> list(Map<String, Object> m, String k) {
        return (List<Map<String, Object>>) m.get(k);
    }
}
