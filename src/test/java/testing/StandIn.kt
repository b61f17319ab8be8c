package testing

import android.app.Activity
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.TextView
import at.upstream.auth.beam.ui.login.LoginActivity
import app.network.ComponentProvider
import at.upstream.auth.di.BeamAuthComponent
import at.upstream.linzmobil.R
import java.time.Duration
import java.time.LocalTime
import java.time.ZoneOffset
import java.util.TimeZone
import org.junit.Assert.assertEquals
import org.junit.rules.ExternalResource
import org.robolectric.Robolectric
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.android.controller.ActivityController
import org.robolectric.shadow.api.Shadow
import org.robolectric.shadows.ShadowActivity
import androidx.test.runner.lifecycle.ActivityLifecycleMonitorRegistry
import androidx.test.runner.lifecycle.Stage
import server.StandInServer

/**
 * What the app-started job tests share: the stand-in server, started for a test class and named to
 * the app through the `upstream.server` setting, and a wait that runs the main looper until the
 * app's background work has shown its result. The server and the device keep the zone in which it is
 * now midday, so the network's lines run whenever the tests do.
 *
 * Kotlin: `companion object { @get:ClassRule @JvmStatic val server = StandIn() }`;
 * Java: `@ClassRule public static final StandIn server = new StandIn();`.
 */
class StandIn : ExternalResource() {

    public override fun before() {
        val zone = "Etc/GMT%+d".format(LocalTime.now(ZoneOffset.UTC).hour - 12)
        System.setProperty("upstream.server.zone", zone)
        TimeZone.setDefault(TimeZone.getTimeZone(zone))
        System.setProperty("upstream.server", StandInServer.baseUrl(StandInServer.start(0)))
    }

    public override fun after() {
        StandInServer.stop()
        System.clearProperty("upstream.server")
        System.clearProperty("upstream.server.zone")
        TimeZone.setDefault(null)
    }

    /**
     * Closes the screens a test left open after it, paused, stopped and destroyed as Android closes them,
     * so that none of them polls, lays out or shows anything during the next test in this JVM; what their
     * closing posts (a snackbar leaving Material's queue) runs before the test ends.
     * Kotlin: `@get:Rule val closing = StandIn.Closing()`; Java: `@Rule public final StandIn.Closing closing = new StandIn.Closing();`.
     */
    class Closing : ExternalResource() {
        public override fun after() {
            val monitor = ActivityLifecycleMonitorRegistry.getInstance()
            val controller = ShadowActivity::class.java.getDeclaredField("controller").apply { isAccessible = true }
            for (stage in listOf(Stage.RESUMED, Stage.PAUSED, Stage.STARTED, Stage.RESTARTED, Stage.STOPPED, Stage.CREATED)) {
                for (activity in monitor.getActivitiesInStage(stage)) {
                    val screen = controller.get(Shadow.extract<ShadowActivity>(activity)) as ActivityController<*>
                    if (stage == Stage.RESUMED) screen.pause()
                    if (stage != Stage.STOPPED && stage != Stage.CREATED) screen.stop()
                    screen.destroy()
                }
            }
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    companion object {
        /**
         * Installs the app's package signed, as Android gives every installed app a signing certificate
         * (Robolectric leaves it unsigned). The start and the job tests call it before the app's first screen.
         */
        @JvmStatic
        fun installSigned() {
            val app = RuntimeEnvironment.getApplication()
            val certificate = Signature("0102030405")
            val signingInfo = SigningInfo()
            shadowOf(signingInfo).setSignatures(arrayOf(certificate))
            shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).apply {
                this.signingInfo = signingInfo
                @Suppress("DEPRECATION")
                signatures = arrayOf(certificate)
            }
        }

        /** Runs the main looper until [condition] holds, failing after 20 seconds with [what]. */
        @JvmStatic
        @JvmOverloads
        fun waitUntil(what: String = "the condition", condition: () -> Boolean) {
            val end = System.currentTimeMillis() + 20000
            while (System.currentTimeMillis() < end) {
                idle()
                if (condition()) return
                Thread.sleep(50)
            }
            throw AssertionError("timed out waiting for $what")
        }

        /** The auth component that the app's graph hands to its screens. */
        @JvmStatic
        fun auth(): BeamAuthComponent =
            (RuntimeEnvironment.getApplication() as ComponentProvider).components[BeamAuthComponent::class.java] as BeamAuthComponent

        /** Types [email] and [password] into the app's login screen and presses login; the caller waits. */
        @JvmStatic
        fun login(email: String, password: String): LoginActivity {
            val login = Robolectric.buildActivity(LoginActivity::class.java).setup().get()
            login.findViewById<EditText>(R.id.etLoginEmail).setText(email)
            login.findViewById<EditText>(R.id.etLoginPassword).setText(password)
            idle()
            login.findViewById<View>(R.id.flLogin).performClick()
            return login
        }

        /** Logs the stand-in server's demo customer in through the login screen. */
        @JvmStatic
        fun loginAsDemo() {
            val login = login("demo@example.com", "demo1234")
            waitUntil("the login") { login.isFinishing }
        }

        /** The activity [from] started last, checked to be a [type] and built from that intent. */
        @JvmStatic
        fun <T : Activity> next(from: Activity, type: Class<T>): T {
            val intent = shadowOf(from).nextStartedActivity
            assertEquals(type.name, intent.component!!.className)
            return Robolectric.buildActivity(type, intent).setup().get()
        }

        /** Every text a view and its children show, in layout order. */
        @JvmStatic
        fun texts(view: View): List<String> = when (view) {
            is TextView -> listOf(view.text.toString())
            is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
            else -> emptyList()
        }

        @JvmStatic
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}
