package at.upstream.citymobil.feature.settings

import android.os.Looper
import android.view.View
import android.widget.RadioButton
import android.widget.TextView
import at.upstream.linzmobil.R
import org.junit.Assert.assertEquals
import org.junit.ClassRule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import testing.StandIn

/** Settings from the app's own start: a map type chosen on the map selection is kept after a restart. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsJobsTest {

    companion object {
        @get:ClassRule
        @JvmStatic
        val server = StandIn()
    }

    @Test
    fun mapTypeIsKeptAfterARestart() {
        val first = Robolectric.buildActivity(SettingsActivity::class.java).setup()
        first.get().findViewById<View>(R.id.clMapSelection).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        first.get().findViewById<RadioButton>(R.id.rbGoogleSatellite).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        first.pause().stop().destroy()

        val again = Robolectric.buildActivity(SettingsActivity::class.java).setup().get()
        val label = again.findViewById<TextView>(R.id.tvMapType)
        assertEquals(again.getString(R.string.settings_maptype_satellite), label.text.toString())
    }
}
