package transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.location.Location;
import android.location.LocationManager;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Locale;
import java.util.stream.Collectors;

import org.junit.ClassRule;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.annotation.LooperMode;

import app.infocards.MonitorDetailStopTitleModel;
import at.upstream.citymobil.App;
import at.upstream.citymobil.feature.disruptions.DisruptionActivity;
import at.upstream.citymobil.feature.disruptions.planned.detail.PlannedDisruptionDetailActivity;
import at.upstream.citymobil.feature.departure.detail.DepartureDetailActivity;
import at.upstream.citymobil.feature.favorites.model.FavoriteModel;
import at.upstream.citymobil.feature.favorites.stop.AddFavoriteStopActivity;
import at.upstream.citymobil.feature.home.HomeActivity;
import at.upstream.citymobil.feature.home.monitor.detail.MonitorDetailFragment;
import at.upstream.citymobil.feature.home.monitor.NearbyViewModel;
import at.upstream.citymobil.feature.lines.LinesActivity;
import at.upstream.citymobil.feature.lines.detail.LineDetailActivity;
import at.upstream.linzmobil.R;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import testing.StandIn;

/**
 * Jobs 2-7 from their screens, with the App from the manifest and the stand-in server: the nearby
 * sheet and its tabs, a stop chosen on the map and added as a favourite from its detail, a long-pressed
 * spot, the departure monitor, the lines list and a line's detail, the disruptions.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TransitJobsTest {

    @Rule public final StandIn.Closing closing = new StandIn.Closing();

    @ClassRule
    public static final StandIn server = new StandIn();

    @Test
    public void linesListDetailAndDisruptions() {
        Activity lines = Robolectric.buildActivity(LinesActivity.class).setup().get();
        StandIn.waitUntil("the lines", () -> texts(lines).containsAll(List.of("1", "2", "27")));

        click(find(lines.getWindow().getDecorView(), "1"));
        Intent next = shadowOf(lines).getNextStartedActivity();
        assertNotNull("a line opens its detail", next);
        assertEquals("LineDetailActivity", next.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        // each direction of line 1: the header names its end, the rows list the other stops once, from its start
        Activity detail = Robolectric.buildActivity(LineDetailActivity.class, next).setup().get();
        List<String> stops = List.of("Bulgariplatz", "Hauptbahnhof", "Goethestraße", "Mozartplatz", "Taubenmarkt", "Hauptplatz", "Brückenkopf");
        List<String> there = new ArrayList<>(stops), back = new ArrayList<>(stops);
        there.add(0, there.remove(6));
        Collections.reverse(back);
        back.add(0, back.remove(6));
        StandIn.waitUntil("the line's stops", () -> texts(detail).stream().filter(stops::contains).collect(Collectors.toList()).equals(there));
        opensCurrentDisruption(detail);
        detail.findViewById(R.id.ivLineDetailAction).performClick();
        StandIn.waitUntil("the other direction's stops", () -> texts(detail).stream().filter(stops::contains).collect(Collectors.toList()).equals(back));

        Activity disruptions = Robolectric.buildActivity(DisruptionActivity.class).setup().get();
        StandIn.waitUntil("the disruptions", () -> texts(disruptions).contains("Verspätungen Linie 1"));
    }

    @Test
    public void linesThatFailToLoadShowTheErrorText() {
        String server = System.getProperty("upstream.server");
        System.setProperty("upstream.server", server + "nothing/");
        try {
            Activity lines = Robolectric.buildActivity(LinesActivity.class).setup().get();
            StandIn.waitUntil("the error text", () -> lines.findViewById(R.id.tvErrorLines).getVisibility() == View.VISIBLE);
            assertEquals(View.GONE, lines.findViewById(R.id.pbLines).getVisibility());
        } finally {
            System.setProperty("upstream.server", server);
        }
    }

    @Test
    public void lineDirectionKeptThroughAStop() {
        Activity lines = Robolectric.buildActivity(LinesActivity.class).setup().get();
        StandIn.waitUntil("the lines", () -> texts(lines).contains("1"));
        click(find(lines.getWindow().getDecorView(), "1"));
        LineDetailActivity detail = Robolectric.buildActivity(LineDetailActivity.class, shadowOf(lines).getNextStartedActivity()).setup().get();
        StandIn.waitUntil("the line's stops", () -> texts(detail).contains("Taubenmarkt"));
        // switched to its second direction (towards Bulgariplatz), a stop shows that direction's departures
        detail.findViewById(R.id.ivLineDetailAction).performClick();
        StandIn.waitUntil("the other direction", () -> towards(detail).equals(List.of("Bulgariplatz", "Brückenkopf")));
        click(find(detail.getWindow().getDecorView(), "Taubenmarkt"));
        StandIn.waitUntil("the stop's departures towards Bulgariplatz", () -> texts(detail).contains("Bulgariplatz")
                && !texts(detail).contains("Brückenkopf") && texts(detail).stream().anyMatch(t -> t.matches("\\d+ min")));
        // back in the line's detail, the switch still turns it either way
        detail.onBackPressed();
        detail.findViewById(R.id.ivLineDetailAction).performClick();
        StandIn.waitUntil("the first direction again", () -> towards(detail).equals(List.of("Brückenkopf", "Bulgariplatz")));
        detail.findViewById(R.id.ivLineDetailAction).performClick();
        StandIn.waitUntil("the second direction again", () -> towards(detail).equals(List.of("Bulgariplatz", "Brückenkopf")));
    }

    @Test
    @Config(qualifiers = "h1400dp") // the stop's three lines in view
    public void nearbySheetListsStopsAroundALocation() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((App) home.getApplication()).getAppComponent().mapRepository().postLocationReload(
                new NearbyViewModel.LocationReloadEvent.Location(new LatLng(48.2903, 14.2913)));
        // the nearest stop (its title in capitals) with the directions of its departures, two words kept apart
        StandIn.waitUntil("the nearby stops", () -> texts(home).containsAll(List.of("HAUPTBAHNHOF", "Brückenkopf", "Pichling See")));
    }

    @Test
    public void nearbyTabsListOnlyTheirOwnKind() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        ((App) home.getApplication()).getAppComponent().mapRepository().postLocationReload(
                new NearbyViewModel.LocationReloadEvent.Location(new LatLng(48.2903, 14.2913)));
        StandIn.waitUntil("the nearby stops", () -> texts(home).contains("HAUPTBAHNHOF"));
        // the Bike and Car tabs list their own kind of station, and no stops
        home.findViewById(R.id.ivBike).performClick();
        StandIn.waitUntil("the bike stations", () -> texts(home).contains("Stadtrad Hauptbahnhof") && !texts(home).contains("HAUPTBAHNHOF"));
        home.findViewById(R.id.ivCar).performClick();
        StandIn.waitUntil("the car stations", () -> texts(home).contains("Autoteilen Goethestraße")
                && !texts(home).contains("Stadtrad Hauptbahnhof") && !texts(home).contains("HAUPTBAHNHOF"));
        // 28 km out of town, neither tab lists a station
        String none = home.getString(R.string.monitor_no_nearby_pois);
        ((App) home.getApplication()).getAppComponent().mapRepository().postLocationReload(
                new NearbyViewModel.LocationReloadEvent.Location(new LatLng(48.5423, 14.2913)));
        StandIn.waitUntil("no car stations", () -> texts(home).contains(none));
        home.findViewById(R.id.ivBike).performClick();
        StandIn.waitUntil("no bike stations", () -> texts(home).contains(none) && home.getString(
                R.string.accessibility_hint_list_item_name_bike_stations__pl_other).contentEquals(home.findViewById(R.id.rvBottomSheet).getContentDescription()));
    }

    @Test
    @Config(qualifiers = "h1400dp")
    public void stopChosenOnTheMapShowsItsDepartures() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GoogleMap[] map = homeMap(home);
        LatLng hauptbahnhof = new LatLng(48.2903, 14.2913);
        StandIn.waitUntil("the stops on the map", () -> stopMarker(map[0], hauptbahnhof) != null);

        map[0].getOnMarkerClickListener().onMarkerClick(stopMarker(map[0], hauptbahnhof));
        // the stop's detail in the sheet: its name, the directions of its lines and their countdowns,
        // then its attributes and its mobility partners
        StandIn.waitUntil("the stop's departures", () -> home.getSupportFragmentManager()
                .findFragmentById(R.id.flHomeSheet) instanceof MonitorDetailFragment
                && texts(home).containsAll(List.of("Hauptbahnhof", "Brückenkopf", "Pichling See", "min", "Aufzug", "Stadtrad, Autoteilen")));

        // the stop's title row adds it as a favourite: the add-stop screen offers the stop and the
        // directions of its lines; one direction chosen is saved with the stop, and offered as chosen again
        AddFavoriteStopActivity add = addFavorite(home);
        CheckBox direction = add.findViewById(R.id.cbTowards1);
        direction.performClick();
        add.findViewById(R.id.tv_monitor_favorite_save).performClick();
        StandIn.waitUntil("the favourite saved", () -> add.getFavoriteRepository().getFavoritesByUuid().getValue().size() == 1);
        FavoriteModel saved = add.getFavoriteRepository().getFavoritesByUuid().getValue().values().iterator().next();
        assertEquals("Hauptbahnhof", saved.getTitle());
        assertEquals(1, saved.getDirectionsWithLine().size());
        // its line keeps the server's id (line 2's is "L2"), by which the widget asks for its departures
        assertEquals("L" + saved.getDirectionsWithLine().get(0).getLine().getTitle(), saved.getDirectionsWithLine().get(0).getLine().getLineId());
        assertEquals(direction.getText().toString(), saved.getDirectionsWithLine().get(0).getTowards());
        AddFavoriteStopActivity again = addFavorite(home);
        assertTrue(((CheckBox) again.findViewById(R.id.cbTowards1)).isChecked());
        assertFalse(((CheckBox) again.findViewById(R.id.cbTowards2)).isChecked());
    }

    @Test
    public void backToTheListKeepsTheUsersSpotAndTheStopOpensAgain() {
        App app = (App) RuntimeEnvironment.getApplication();
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        app.saveAnalyticsConsent(true);
        // the user stands 50 m north of Bulgariplatz
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(48.29345);
        here.setLongitude(14.27900);
        shadowOf(app.getSystemService(LocationManager.class)).simulateLocation(here);
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GoogleMap[] map = homeMap(home);
        LatLng bulgariplatz = new LatLng(48.293, 14.279);
        StandIn.waitUntil("the stops on the map", () -> stopMarker(map[0], bulgariplatz) != null);
        home.findViewById(R.id.ivCurrLocation).performClick();
        // the stop's marker, back to the list, the same marker again: it opens, 50 m from the user
        for (int i = 0; i < 2; i++) {
            map[0].getOnMarkerClickListener().onMarkerClick(stopMarker(map[0], bulgariplatz));
            StandIn.waitUntil("the stop's detail", () -> home.getSupportFragmentManager().findFragmentById(R.id.flHomeSheet) instanceof MonitorDetailFragment
                    && "50 m".contentEquals(((TextView) home.findViewById(R.id.tvLocationDistance)).getText()));
            home.onBackPressed();
            StandIn.idle();
        }
    }

    /** Clicks the title row of the stop's detail; the add-stop screen it opens, once it offers the stop and its lines. */
    private static AddFavoriteStopActivity addFavorite(HomeActivity home) {
        RecyclerView sheet = home.findViewById(R.id.rvBottomSheet);
        View title = null;
        for (int i = 0; i < sheet.getChildCount(); i++) {
            if (((EpoxyViewHolder) sheet.getChildViewHolder(sheet.getChildAt(i))).getModel() instanceof MonitorDetailStopTitleModel) title = sheet.getChildAt(i);
        }
        click(title);
        AddFavoriteStopActivity add = Robolectric.buildActivity(AddFavoriteStopActivity.class, shadowOf(home).getNextStartedActivity()).setup().get();
        StandIn.waitUntil("the stop and its lines offered", () -> add.findViewById(R.id.cbTowards1) != null
                && ((CheckBox) add.findViewById(R.id.cbAddFavoriteSelectAction)).isChecked());
        return add;
    }

    @Test
    public void departureMonitorShowsTheTimesOfALineAtAStop() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        StandIn.waitUntil("the nearby stops", () -> texts(home).contains("Brückenkopf"));
        // the direction's row of the nearest stop's first line opens its departure monitor; the row
        // that takes the tap holds the direction's name and is shown with a size
        View towards = find(home.getWindow().getDecorView(), "Brückenkopf");
        View direction = ((View) towards.getParent()).findViewById(R.id.llDirection);
        assertTrue("the direction's row holds its name", towards.getParent() == direction && direction.getHeight() > 0);
        direction.performClick();
        Intent next = shadowOf(home).getNextStartedActivity();
        assertNotNull("a direction opens its departures", next);

        Activity monitor = Robolectric.buildActivity(DepartureDetailActivity.class, next).setup().get();
        // today's departures towards that direction from now on, each with its countdown (one that has
        // left would show its clock time)
        StandIn.waitUntil("the line's departures", () -> texts(monitor).contains("Brückenkopf")
                && texts(monitor).stream().anyMatch(t -> t.matches("\\d+ min")));
        assertTrue(texts(monitor).stream().noneMatch(t -> t.matches("\\d{1,2}:\\d{2}.*")));
        opensCurrentDisruption(monitor);
    }

    /** Taps the row of line 1's current disruption (its status); its detail is titled with its line and shows its text. */
    private static void opensCurrentDisruption(Activity from) {
        StandIn.waitUntil("the current disruption", () -> texts(from).contains("Verspätungen"));
        click(find(from.getWindow().getDecorView(), "Verspätungen"));
        PlannedDisruptionDetailActivity detail = StandIn.next(from, PlannedDisruptionDetailActivity.class);
        WebView text = detail.findViewById(R.id.wv_disruption_description);
        StandIn.waitUntil("the disruption's detail", () -> texts(detail).contains("1") && text.isShown());
        assertEquals("Wegen eines Fahrzeugschadens kommt es auf Linie 1 zu Verspätungen.", shadowOf(text).getLastLoadDataWithBaseURL().data);
    }

    @Test
    @Config(shadows = TransitJobsTest.AddressGeocoder.class)
    public void longPressOnTheMapShowsTheAddressInTheSheetOrNothing() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        GoogleMap[] map = homeMap(home);
        StandIn.waitUntil("the map", () -> map[0] != null);
        // a spot with no address (the river) leaves the sheet as it was, once the geocoder has answered
        Object sheet = home.getSupportFragmentManager().findFragmentById(R.id.flHomeSheet);
        map[0].getOnMapLongClickListener().onMapLongClick(new LatLng(48.3100, 14.2890));
        int[] looks = {0};
        StandIn.waitUntil("the geocoder's answer", () -> ++looks[0] > 20);
        assertTrue(home.getSupportFragmentManager().findFragmentById(R.id.flHomeSheet) == sheet);
        map[0].getOnMapLongClickListener().onMapLongClick(new LatLng(48.2990, 14.2890));
        // a spot with an address: the sheet turns to the spot's detail, titled with its address less the country
        StandIn.waitUntil("the address", () -> home.getSupportFragmentManager()
                .findFragmentById(R.id.flHomeSheet) instanceof MonitorDetailFragment
                && texts(home).contains("Musterstraße 12, 4020 Linz"));
    }

    /** The platform geocoder (a network service on a device): one address for any point south of the river, none on it. */
    @Implements(Geocoder.class)
    public static class AddressGeocoder {
        @Implementation
        protected List<Address> getFromLocation(double latitude, double longitude, int maxResults) {
            if (latitude > 48.305) return List.of();
            Address address = new Address(Locale.GERMANY);
            address.setAddressLine(0, "Musterstraße 12, 4020 Linz, Österreich");
            address.setCountryName("Österreich");
            return List.of(address);
        }
    }

    /** Home's map, once the map fragment hands it over (its one element set then). */
    private static GoogleMap[] homeMap(HomeActivity home) {
        GoogleMap[] map = new GoogleMap[1];
        ((SupportMapFragment) home.getSupportFragmentManager().findFragmentById(R.id.flHomeMap)
                .getChildFragmentManager().findFragmentById(R.id.map)).getMapAsync(m -> map[0] = m);
        return map;
    }

    private static Marker stopMarker(GoogleMap map, LatLng at) {
        if (map == null) return null;
        for (Marker m : map.getMarkers()) if (m.getTag() != null && m.getPosition().equals(at)) return m;
        return null;
    }

    /** Line 1's ends as its detail shows them: the header's end, then the first stop's. */
    private static List<String> towards(Activity activity) {
        return texts(activity).stream().filter(List.of("Brückenkopf", "Bulgariplatz")::contains).collect(Collectors.toList());
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && v.isShown()) out.add(((TextView) v).getText().toString());
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) collect(((ViewGroup) v).getChildAt(i), out);
        }
    }

    private static View find(View v, String text) {
        if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) return v;
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hit = find(((ViewGroup) v).getChildAt(i), text);
                if (hit != null) return hit;
            }
        }
        return null;
    }

    /** Clicks the view or the nearest parent that takes clicks. */
    private static void click(View v) {
        assertNotNull(v);
        while (!v.hasOnClickListeners() && v.getParent() instanceof View) v = (View) v.getParent();
        assertTrue(v.performClick());
        StandIn.idle();
    }
}
