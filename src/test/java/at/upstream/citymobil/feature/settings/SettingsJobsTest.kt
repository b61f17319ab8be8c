package at.upstream.citymobil.feature.settings

import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.CompoundButton
import android.widget.PopupWindow
import android.widget.RadioButton
import android.widget.TextView
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.linzmobil.R
import at.upstream.route.TransportMode
import com.google.android.material.bottomsheet.BottomSheetBehavior
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Assert.assertNull
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.android.controller.ActivityController
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import testing.StandIn

/**
 * Settings from the app's own start (the home screen's drawer): a map type chosen on the map selection is kept after a restart;
 * the home route button's tooltip and the route input's tooltip show once, and the settings' reset brings the latter back;
 * the nearby tabs' tooltip stays at the tabs as the sheet moves;
 * the route filter's header counts the modes left on.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class SettingsJobsTest {

    @get:Rule val closing = StandIn.Closing()

    companion object {
        @get:ClassRule
        @JvmStatic
        val server = StandIn()
    }

    /** The settings as the app opens them: the home screen's drawer item. */
    private fun openSettings(): ActivityController<SettingsActivity> {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.openDrawer()
        home.binding.drawerView.ndSettings.performClick()
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(SettingsActivity::class.java.name, intent.component!!.className)
        return Robolectric.buildActivity(SettingsActivity::class.java, intent).setup()
    }

    @Test
    fun mapTypeIsKeptAfterARestart() {
        val first = openSettings()
        first.get().findViewById<View>(R.id.clMapSelection).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        first.get().findViewById<RadioButton>(R.id.rbGoogleSatellite).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        first.pause().stop().destroy()

        val again = openSettings().get()
        val label = again.findViewById<TextView>(R.id.tvMapType)
        assertEquals(again.getString(R.string.settings_maptype_satellite), label.text.toString())
    }

    @Test
    fun analyticsSwitchHasItsLabelAndKeepsItsState() {
        val first = openSettings()
        val switch = { activity: SettingsActivity -> activity.findViewById<CompoundButton>(R.id.swAnalytics) }
        val label = first.get().getString(R.string.data_tracking_dialog_settings_analytics_title).format(first.get().getString(R.string.data_tracking_dialog_app_name))
        StandIn.waitUntil("the analytics switch") { switch(first.get()).text.toString() == label }
        assertFalse(switch(first.get()).isChecked)
        switch(first.get()).performClick()
        first.pause().stop().destroy()

        val again = openSettings().get()
        StandIn.waitUntil("the analytics switch again") { switch(again).text.toString() == label }
        assertTrue(switch(again).isChecked)
    }

    /** Trams switched off in the route options: the public transport header counts the modes left on once the list is built again. */
    @Test
    fun routeFilterHeaderShowsTheNewCountAtOnce() {
        val settings = openSettings().get()
        settings.findViewById<View>(R.id.tvCatMobility).performClick()
        val list = settings.findViewById<RecyclerView>(R.id.rvMobility)
        val toHeader = { (list.layoutManager as LinearLayoutManager).scrollToPositionWithOffset(1, 0) } // below the route options
        fun header() = list.findViewById<TextView>(R.id.tvCount) // the first group, public transport
        toHeader()
        StandIn.waitUntil("the public transport header") { header()?.text?.toString() == "9 / 9" }
        (header().parent as View).performClick() // expands the group
        StandIn.idle()
        toHeader()
        val tram = settings.getString(TransportMode.Tram.title)
        fun tramSwitch() = (0 until list.childCount).mapNotNull { list.getChildAt(it).findViewById<CompoundButton>(R.id.cbMobility) }.firstOrNull { it.text == tram }
        StandIn.waitUntil("the tram switch") { tramSwitch() != null }
        tramSwitch()!!.performClick()
        StandIn.idle()
        toHeader()
        StandIn.idle()
        assertEquals("8 / 9", header().text.toString())
    }

    private fun popup(): PopupWindow? = shadowOf(RuntimeEnvironment.getApplication()).latestPopupWindow?.takeIf { it.isShowing }

    /** The home screen, then the route input from its drawer; the home is closed again after [then]. */
    private fun onRouteInput(then: () -> Unit) {
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        home.get().openDrawer()
        home.get().binding.drawerView.ndRoute.performClick()
        StandIn.idle()
        then()
        home.pause().stop().destroy()
    }

    private fun popupText() = popup()?.contentView?.findViewById<TextView>(R.id.c)?.text?.toString()

    /**
     * The home screen's route button shows its tooltip; once closed, a new home screen shows the nearby tabs' tooltip
     * instead, which stays at the tabs when the sheet goes up and settles back down.
     */
    @Test
    fun routeButtonTooltipShowsOnceOnHomeThenTheTabsTipFollowsTheSheet() {
        val text = RuntimeEnvironment.getApplication().getString(R.string.toolTips_routeButton)
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup()
        StandIn.waitUntil("the route button's tooltip") { popupText() == text }
        popup()!!.contentView.findViewById<View>(R.id.b).performClick() // "Close", the flow's only one
        home.pause().stop().destroy()
        val again = Robolectric.buildActivity(HomeActivity::class.java).setup()
        val tabs = RuntimeEnvironment.getApplication().getString(R.string.toolTips_tabBar)
        StandIn.waitUntil("the tabs' tooltip") { popupText() == tabs }
        val sheet = BottomSheetBehavior.from(again.get().findViewById<View>(R.id.viewBottomSheet))
        for (state in listOf(BottomSheetBehavior.STATE_EXPANDED, BottomSheetBehavior.STATE_COLLAPSED)) {
            sheet.state = state
            StandIn.waitUntil("the sheet settled") { sheet.state == state }
        }
        val at = IntArray(2).also(again.get().findViewById<View>(R.id.ivPt)::getLocationOnScreen)
        assertEquals(at[1] - popup()!!.height, (popup()!!.contentView.rootView.layoutParams as WindowManager.LayoutParams).y)
        again.pause().stop().destroy()
    }

    @Test
    fun routeTooltipShowsOnceAndTheResetInSettingsBringsItBack() {
        val text = RuntimeEnvironment.getApplication().getString(R.string.toolTips_routeSettings)
        onRouteInput {
            StandIn.waitUntil("the route settings tooltip") { popup() != null }
            assertEquals(text, popup()!!.contentView.findViewById<TextView>(R.id.c).text.toString())
            popup()!!.contentView.findViewById<View>(R.id.b).performClick() // "Close", the flow's last
        }
        onRouteInput { assertNull(popup()) }

        val settings = openSettings()
        settings.get().findViewById<View>(R.id.clResetTips).performClick()
        settings.pause().stop().destroy()
        onRouteInput {
            StandIn.waitUntil("the tooltip again") { popup() != null }
            assertEquals(text, popup()!!.contentView.findViewById<TextView>(R.id.c).text.toString())
        }
    }
}
