/*
 * Exercises ThreatDetector's two checks against Robolectric's package manager: whether the app's
 * installer is on a given list, and whether any package on a given list is installed. Each test
 * first asserts false on the runner's unchanged package manager. It then sets the installer or
 * installs a package and asserts the result again.
 */
package app.detect;

import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

// The device checks' rules on the installer and on installed apps (ThreatDetector).
@RunWith(RobolectricTestRunner.class)
@Config(application = android.app.Application.class)
public class DeviceChecksTest {

    /**
     * The Robolectric application, whose package manager both checks read and both tests change;
     * the runner gives each test a fresh one.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void onlyAnInstallerOnTheTrustedListCountsAsTrusted() {
        String store = "com.example.store";
        // No installer has been recorded yet, so even a list that holds the store gives false.
        assertFalse("no installer", ThreatDetector.isFromTrustedInstaller(context, Collections.singletonList(store), false));

        // Records the store as the installer of the app's own package, which is the package the
        // check looks up.
        context.getPackageManager().setInstallerPackageName(context.getPackageName(), store);
        assertTrue(ThreatDetector.isFromTrustedInstaller(context, Collections.singletonList(store), false));
        // With an installer set, a list that lacks it still gives false.
        assertFalse(ThreatDetector.isFromTrustedInstaller(context, Collections.singletonList("com.example.other"), false));
    }

    @Test
    public void anInstalledAppOnTheBlockedListIsFound() {
        String blocked = "com.example.blocked";
        // Nothing of that name is installed yet.
        assertFalse(ThreatDetector.hasAppFromList(context, Collections.singletonList(blocked)));

        PackageInfo info = new PackageInfo();
        info.packageName = blocked;
        // The install is given an application record with the same package name as the package
        // entry.
        info.applicationInfo = new ApplicationInfo();
        info.applicationInfo.packageName = blocked;
        shadowOf(context.getPackageManager()).installPackage(info);
        assertTrue(ThreatDetector.hasAppFromList(context, Collections.singletonList(blocked)));
    }
}
