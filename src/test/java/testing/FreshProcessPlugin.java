package testing;

import android.os.Looper;

import at.upstream.citymobil.feature.tooltips.Tooltips;
import at.upstream.citymobil.tooltip.TooltipFlow;

import com.squareup.picasso.Picasso;

import java.lang.reflect.Field;
import java.util.List;
import java.util.Map;
import java.util.concurrent.atomic.AtomicBoolean;
import java.util.concurrent.atomic.AtomicReference;

import org.robolectric.pluginapi.TestEnvironmentLifecyclePlugin;

/**
 * Robolectric creates the manifest's App for every test, in one JVM; on a device App.onCreate
 * runs once per process. Before each test this clears the two process-wide singletons App
 * installs (Picasso's and ThreeTen's zone-rules initializer), Firebase analytics and the payment
 * screens' 3-D Secure service, as a new process would find them, and the tooltip flows (Kotlin objects) back to
 * unstarted, with no anchors and nothing showing.
 */
public final class FreshProcessPlugin implements TestEnvironmentLifecyclePlugin {

    @Override
    public void onSetupApplicationState() {
        try {
            // Before the sandbox's first test there is no main looper yet, and no Picasso either.
            if (Looper.getMainLooper() != null) {
                Field picasso = Picasso.class.getDeclaredField("singleton");
                picasso.setAccessible(true);
                picasso.set(null, null);
            }
            Class<?> zoneRules = Class.forName("org.threeten.bp.zone.ZoneRulesInitializer");
            Field initialized = zoneRules.getDeclaredField("INITIALIZED");
            initialized.setAccessible(true);
            ((AtomicBoolean) initialized.get(null)).set(false);
            Field initializer = zoneRules.getDeclaredField("INITIALIZER");
            initializer.setAccessible(true);
            ((AtomicReference<?>) initializer.get(null)).set(null);
            // Firebase analytics, which reads its collection default from the manifest once per process
            Field analytics = Class.forName("com.google.firebase.analytics.FirebaseAnalytics").getDeclaredField("instance");
            analytics.setAccessible(true);
            analytics.set(null, null);
            // the payment screens' 3-D Secure service, which starts the SDK once per process
            Field threeDs = Class.forName("app.emv.ThreeDsService").getDeclaredField("instance");
            threeDs.setAccessible(true);
            threeDs.set(null, null);
            Field views = TooltipFlow.class.getDeclaredField("views");
            views.setAccessible(true);
            Field current = TooltipFlow.class.getDeclaredField("currentTooltip");
            current.setAccessible(true);
            Tooltips.Flow flows = Tooltips.Flow.INSTANCE;
            for (TooltipFlow flow : List.of(flows.getMonitorFlow(), flows.getMonitorShortFlow(), flows.getRouteFlow(), flows.getRouteSettingsFlow())) {
                flow.setStarted(false);
                current.set(flow, null);
                ((Map<?, ? extends List<?>>) views.get(flow)).values().forEach(List::clear);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException(e);
        }
    }
}
