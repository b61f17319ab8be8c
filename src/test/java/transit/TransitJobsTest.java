package transit;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.Assume;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.LooperMode;

import server.StandInServer;

/**
 * Jobs 5-7 from their screens, with the App from the manifest and the stand-in server: the lines
 * list and a line's detail, the disruptions, the departure monitor, the nearby sheet. Screens whose classes are
 * still on build/left-out.txt are skipped, not failed.
 */
@RunWith(RobolectricTestRunner.class)
@LooperMode(LooperMode.Mode.PAUSED)
public class TransitJobsTest {

    @BeforeClass
    public static void startServer() {
        Assume.assumeTrue("App is on build/left-out.txt", built("at.upstream.citymobil.App"));
        if (System.getProperty("upstream.server") == null) {
            System.setProperty("upstream.server", StandInServer.baseUrl(StandInServer.start(0)));
        }
    }

    @AfterClass
    public static void stopServer() {
        StandInServer.stop();
        System.clearProperty("upstream.server");
    }

    @Test
    public void linesListDetailAndDisruptions() throws Exception {
        Activity lines = open("at.upstream.citymobil.feature.lines.LinesActivity");
        waitUntil(lines, () -> texts(lines).containsAll(List.of("1", "2", "27")));

        click(find(lines.getWindow().getDecorView(), "27"));
        Intent next = shadowOf(lines).getNextStartedActivity();
        assertNotNull("a line opens its detail", next);
        assertEquals("LineDetailActivity", next.getComponent().getShortClassName().replaceAll(".*\\.", ""));

        Activity disruptions = open("at.upstream.citymobil.feature.disruptions.DisruptionActivity");
        waitUntil(disruptions, () -> texts(disruptions).contains("Verspätungen Linie 1"));
    }

    @Test
    public void nearbySheetListsStopsAroundALocation() throws Exception {
        Activity home = open("at.upstream.citymobil.feature.home.HomeActivity");
        at.upstream.citymobil.App app = (at.upstream.citymobil.App) home.getApplication();
        app.getAppComponent().mapRepository().postLocationReload(
                new at.upstream.citymobil.feature.home.monitor.NearbyViewModel.LocationReloadEvent.Location(
                        new com.google.android.gms.maps.model.LatLng(48.2903, 14.2913)));
        // the nearest stop (its title in capitals) with the directions of its departures
        waitUntil(home, () -> texts(home).containsAll(List.of("HAUPTBAHNHOF", "Brückenkopf")));
    }

    private static Activity open(String name) throws Exception {
        Assume.assumeTrue(name + " is on build/left-out.txt", built(name));
        @SuppressWarnings("unchecked")
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(name);
        return Robolectric.buildActivity(type).setup().get();
    }

    private static boolean built(String name) {
        try {
            Class.forName(name);
            return true;
        } catch (ClassNotFoundException e) {
            return false;
        }
    }

    /** Runs the main looper, letting the server's answers arrive, until the condition holds. */
    private static void waitUntil(Activity shown, BooleanSupplier condition) throws InterruptedException {
        long end = System.currentTimeMillis() + 15000;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
        throw new AssertionError("not shown in time; the screen shows " + texts(shown));
    }

    private static List<String> texts(Activity activity) {
        List<String> out = new ArrayList<>();
        collect(activity.getWindow().getDecorView(), out);
        return out;
    }

    private static void collect(View v, List<String> out) {
        if (v instanceof TextView) out.add(((TextView) v).getText().toString());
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
        shadowOf(Looper.getMainLooper()).idle();
    }
}
