package at.upstream.citymobil.tooltip

import android.app.Activity
import android.app.Application
import android.content.Context
import android.os.Looper
import android.view.View
import android.view.WindowManager
import android.widget.LinearLayout
import android.widget.PopupWindow
import android.widget.TextView
import at.upstream.citymobil.feature.tooltips.TooltipModule
import at.upstream.linzmobil.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StandIn

/**
 * A flow shows its tooltips one by one in the flow's order, once every anchor is on screen; "next"
 * moves on, "don't show again" turns all off, reset brings them back; seen flags outlive the
 * manager (a restart).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the rule alone, without the app's start
class TooltipFlowTest {

    @get:Rule val closing = StandIn.Closing()

    private lateinit var app: Application
    private lateinit var activity: Activity
    private lateinit var first: TextView
    private lateinit var second: TextView

    private val firstTip = TooltipData("first", R.string.toolTips_tabBar)
    private val secondTip = TooltipData("second", R.string.toolTips_linesIcon)

    @Before
    fun setUp() {
        app = RuntimeEnvironment.getApplication()
        activity = Robolectric.buildActivity(Activity::class.java).setup().get()
        activity.setTheme(R.style.AppTheme)
        first = TextView(activity).apply { text = "first" }
        second = TextView(activity).apply { text = "second" }
        activity.setContentView(LinearLayout(activity).apply {
            orientation = LinearLayout.VERTICAL
            setPadding(0, 200, 0, 0)
            addView(first)
            addView(second)
        })
        idle()
    }

    private fun idle() = shadowOf(Looper.getMainLooper()).idle()

    private fun prefs() = app.getSharedPreferences("tooltips_test", Context.MODE_PRIVATE)

    private fun newManager(): TooltipManager =
        TooltipModule.createTooltipHandler(app, prefs(), listOf(TooltipFlow("flow", firstTip.key, secondTip.key)))

    private fun attachBoth(manager: TooltipManager) {
        // Attached in reverse order: the flow's order decides what shows first.
        manager.attachTooltip("flow", secondTip, second)
        manager.attachTooltip("flow", firstTip, first)
        idle()
    }

    private fun popup(): PopupWindow? = shadowOf(app).latestPopupWindow?.takeIf { it.isShowing }

    private fun popupText(id: Int) = popup()!!.contentView.findViewById<TextView>(id).text.toString()

    @Test
    fun tooltipsShowInFlowOrderAndNextMovesOn() {
        attachBoth(newManager())

        assertEquals(app.getString(R.string.toolTips_tabBar), popupText(R.id.c))
        assertEquals("Next", popupText(R.id.b))
        popup()!!.contentView.findViewById<TextView>(R.id.b).performClick()
        idle()

        assertEquals(app.getString(R.string.toolTips_linesIcon), popupText(R.id.c))
        assertEquals("Close", popupText(R.id.b)) // the last one of the flow
        popup()!!.contentView.findViewById<TextView>(R.id.b).performClick()
        idle()
        assertNull(popup())

        // Both are seen now, and stay so for a new manager on the same preferences (a restart).
        val storage = TooltipStorage(prefs())
        assertTrue(storage.hasSeenTooltip(firstTip.key) && storage.hasSeenTooltip(secondTip.key))
        assertTrue(prefs().getBoolean("tooltip_first", false))
        attachBoth(newManager())
        assertNull(popup())
    }

    @Test
    fun dontShowAgainTurnsAllOffAndResetBringsThemBack() {
        val manager = newManager()
        attachBoth(manager)
        popup()!!.contentView.findViewById<TextView>(R.id.a).performClick()
        idle()
        assertNull(popup())
        assertFalse(manager.areTooltipsEnabled)
        assertFalse(newManager().areTooltipsEnabled) // kept after a restart

        manager.resetAll()
        assertTrue(manager.areTooltipsEnabled)
        val again = newManager()
        attachBoth(again)
        assertEquals(app.getString(R.string.toolTips_tabBar), popupText(R.id.c))
    }

    /** A tip follows its control when the control moves, and closes when the control hides. */
    @Test
    fun tipFollowsItsControlAndClosesWhenItHides() {
        attachBoth(newManager())
        fun top() = (popup()!!.contentView.rootView.layoutParams as WindowManager.LayoutParams).y
        first.translationY = 300f
        idle()
        val at = IntArray(2).also(first::getLocationOnScreen)
        assertEquals(at[1] - popup()!!.height, top()) // right above the control where it is now
        first.visibility = View.GONE
        idle()
        assertNull(popup())
    }
}
