package testing

import android.os.Looper
import java.time.Duration
import org.junit.rules.ExternalResource
import org.robolectric.Shadows.shadowOf
import server.StandInServer

/**
 * What the app-started job tests share: the stand-in server, started for a test class and named to
 * the app through the `upstream.server` setting, and a wait that runs the main looper until the
 * app's background work has shown its result.
 *
 * Kotlin: `companion object { @get:ClassRule @JvmStatic val server = StandIn() }`;
 * Java: `@ClassRule public static final StandIn server = new StandIn();`.
 */
class StandIn : ExternalResource() {

    override fun before() {
        System.setProperty("upstream.server", StandInServer.baseUrl(StandInServer.start(0)))
    }

    override fun after() {
        StandInServer.stop()
        System.clearProperty("upstream.server")
    }

    companion object {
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

        @JvmStatic
        fun idle() = shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
    }
}
