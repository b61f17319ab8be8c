/*
 * Launches the app as a device does: the package is installed signed, the launcher activity is
 * looked up through the package manager and built, and the paused main looper is then run by
 * waitUntil until the splash screen's background answers show the terms dialog or start the next
 * activity. Activities started on the way are only recorded by Robolectric, so each one is read
 * back from the shadow and built by the test. The class starts its own StandIn server only when no
 * upstream.server property names one. show prints each screen's visible texts and writes a PNG of
 * it.
 */
package start;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import java.io.File;
import java.io.FileOutputStream;
import java.util.function.BooleanSupplier;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Rule;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.annotation.LooperMode;

import testing.StandIn;

import static org.robolectric.Shadows.shadowOf;

/**
 * Job 1, the start: the app is launched the way Android does it (its package installed signed, the
 * Application from the manifest, then the manifest's launcher activity) against the stand-in server. It follows the
 * splash screen, accepts the terms dialog and lands on the home screen with its drawer. Each
 * screen's texts are printed and a screenshot is written to target/start-*.png.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@LooperMode(LooperMode.Mode.PAUSED)
public class StartTest {

    /**
     * After each test, closes the activities the test left open, so they do nothing during the
     * next test.
     */
    @Rule public final StandIn.Closing closing = new StandIn.Closing();

    @BeforeClass
    public static void startServer() {
        // With upstream.server unset, StandIn starts a server and sets that property itself; when
        // it is set, the tests use the named server and stopServer has nothing to stop.
        if (System.getProperty("upstream.server") == null) {
            standIn = new StandIn();
            standIn.before();
        }
    }

    /**
     * Null when this class started no server, which is what stopServer checks.
     */
    private static StandIn standIn;

    @AfterClass
    public static void stopServer() {
        if (standIn != null) {
            standIn.after();
            // Cleared so a second call to stopServer does nothing.
            standIn = null;
        }
    }

    @Test
    @SuppressWarnings("unchecked")
    public void startShowsSplashThenTermsThenHome() throws Exception {
        StandIn.installSigned();
        Context context = RuntimeEnvironment.getApplication();
        // Null when the manifest names no launcher activity, which the assertion reports.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        Class<? extends Activity> launcher =
            (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        // setup() takes the activity through create, start and resume to visible, as a launch
        // would.
        FragmentActivity splash = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();
        show("splash", splash.getWindow().getDecorView());

        // The splash asks the server for the minimum version and the terms, then either shows the
        // terms dialog or goes on to the home screen.
        waitUntil(() -> termsDialog(splash) != null || shadowOf(splash).peekNextStartedActivity() != null);
        // Looked up again after the wait, which may also have ended on a started activity instead;
        // on a first start the dialog is required.
        DialogFragment terms = termsDialog(splash);
        assertNotNull("the terms dialog shows on a first start", terms);
        Dialog dialog = terms.requireDialog();
        show("terms", dialog.getWindow().getDecorView());
        View accept = dialog.findViewById(id(context, "btnAcceptAll"));
        assertNotNull("the terms dialog has an accept button", accept);
        accept.performClick();
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        // Unlike peek, this takes the recorded intent off the shadow's queue.
        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("accepting the terms starts the home screen", next);
        Class<? extends Activity> homeClass =
            (Class<? extends Activity>) Class.forName(next.getComponent().getClassName());
        assertEquals("HomeActivity", homeClass.getSimpleName());
        Activity home = Robolectric.buildActivity(homeClass, next).setup().get();
        // The condition never holds, so this only runs the looper for two seconds and returns
        // without failing, letting the home screen load.
        waitUntil(() -> false, 2000);
        View homeRoot = home.getWindow().getDecorView();
        show("home", homeRoot);
        assertNotNull("the home screen has its drawer", homeRoot.findViewById(id(context, "drawer_view")));
        // isShown needs the view and every ancestor visible; a missing id here would throw instead
        // of failing the assertion.
        assertTrue("the home screen shows the map", homeRoot.findViewById(id(context, "flHomeMap")).isShown());
    }

    /** A start from a link (here one to no particular screen) still goes on to the home screen. */
    @Test
    @SuppressWarnings("unchecked")
    public void startFromALinkStillLandsOnHome() throws Exception {
        StandIn.installSigned();
        Context context = RuntimeEnvironment.getApplication();
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        assertNotNull("the manifest names a launcher activity", launch);
        launch.setData(Uri.parse("https://linz.example/news"));
        Class<? extends Activity> launcher =
            (Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
        FragmentActivity splash = (FragmentActivity) Robolectric.buildActivity(launcher, launch).setup().get();

        waitUntil(() -> termsDialog(splash) != null || shadowOf(splash).peekNextStartedActivity() != null);
        DialogFragment terms = termsDialog(splash);
        // On this path the dialog may not show, so it is accepted only if present.
        if (terms != null) {
            terms.requireDialog().findViewById(id(context, "btnAcceptAll")).performClick();
        }
        waitUntil(() -> shadowOf(splash).peekNextStartedActivity() != null);

        Intent next = shadowOf(splash).getNextStartedActivity();
        assertNotNull("a start from a link goes on to the home screen", next);
        assertEquals("HomeActivity", Class.forName(next.getComponent().getClassName()).getSimpleName());
    }

    /**
     * Matches by simple class name and skips a fragment whose dialog has not been created yet.
     */
    private static DialogFragment termsDialog(FragmentActivity activity) {
        for (Fragment f : activity.getSupportFragmentManager().getFragments()) {
            if (f instanceof DialogFragment && f.getClass().getSimpleName().equals("GeneralTermsDialog")
                && ((DialogFragment) f).getDialog() != null) {
                return (DialogFragment) f;
            }
        }
        return null;
    }

    private static int id(Context context, String name) {
        // Looks an id up by name at run time; an unknown name gives 0, for which findViewById
        // finds nothing.
        return context.getResources().getIdentifier(name, "id", context.getPackageName());
    }

    /** Runs the main looper, letting background answers arrive, until the condition holds. */
    private static void waitUntil(BooleanSupplier condition) throws InterruptedException {
        waitUntil(condition, 20000);
    }

    /**
     * A do-while, so the condition is checked at least once even with no time left; on timeout it
     * returns silently, unlike StandIn.waitUntil, and the caller's assertion reports the failure.
     */
    private static void waitUntil(BooleanSupplier condition, long millis) throws InterruptedException {
        long end = System.currentTimeMillis() + millis;
        do {
            // In paused looper mode posted work runs only here; the sleep gives background threads
            // time to post their answers.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) return;
            Thread.sleep(50);
        } while (System.currentTimeMillis() < end);
    }

    /** Prints the visible texts of a screen and writes its screenshot. */
    private static void show(String name, View root) throws Exception {
        System.out.println("== " + name);
        dump(root);
        // Before layout the root measures 0, so a 1080 by 1920 bitmap is drawn instead.
        int w = root.getWidth() > 0 ? root.getWidth() : 1080;
        int h = root.getHeight() > 0 ? root.getHeight() : 1920;
        Bitmap bitmap = Bitmap.createBitmap(w, h, Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        // The folder comes from the shots system property, target by default, and is created if
        // missing.
        File file = new File(System.getProperty("shots", "target"), "start-" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screenshot: " + file);
    }

    private static void dump(View v) {
        // A hidden view skips its whole subtree, so only what the screen shows is printed.
        if (!v.isShown()) return;
        // Empty texts are left out.
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            System.out.println("  " + ((TextView) v).getText());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) dump(((ViewGroup) v).getChildAt(i));
        }
    }
}
