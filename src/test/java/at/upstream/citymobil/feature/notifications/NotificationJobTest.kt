package at.upstream.citymobil.feature.notifications

import android.app.TimePickerDialog
import android.content.DialogInterface
import android.graphics.Rect
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import android.widget.ToggleButton
import androidx.core.view.children
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.api.model.notifications.Subscription
import at.upstream.linzmobil.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import testing.StandIn
import testing.StandIn.Companion.idle
import testing.StandIn.Companion.waitUntil

/**
 * Job 18 from the app's own start of NotificationActivity against the stand-in server: the
 * overview lists the messages, a line is subscribed, and its time frames are added, edited and
 * deleted on their screens by their controls, each tapped only where it is shown on the screen;
 * with seven time frames "add" shows the limit instead of the editor.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class NotificationJobTest {

    @get:Rule val closing = StandIn.Closing()

    @Test
    fun messagesListedThenTimeFrameAddedEditedDeleted() {
        val activity = openSettings()
        val subscription = subscribe(activity, 0)
        openTimeFrames(activity, subscription)
        val frames = { viewModel(activity).selectedSubscription!!.timeFrames }
        assertEquals(1, frames().size)

        // Add: the editor starts from Monday to Friday, 08:00 to 18:00.
        addTimeFrame(activity)
        val added = frames().last()
        assertEquals(2, frames().size)
        assertEquals(31, added.activeDays)

        // Edit, opened from its row: the row showing the start sets it to 09:30, Monday off, saved.
        tap(row(activity, R.id.rvTimeFrames, 1).findViewById(R.id.clEdit))
        tap(edit(activity).binding.startTimeLink.parent as View)
        val picker = ShadowDialog.getLatestDialog() as TimePickerDialog
        picker.updateTime(9, 30)
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        tap(edit(activity).binding.optionCheckBox1)
        tap(edit(activity).binding.titleText)
        waitUntil { activity.navController.currentDestination?.id == R.id.notificationSettingsTimeFrameFragment }
        assertEquals(30, frames().last().activeDays)
        assertEquals("09:30", frames().last().time!!.start)

        // Delete it from its editor's toolbar.
        tap(row(activity, R.id.rvTimeFrames, 1).findViewById(R.id.clEdit))
        click(activity, R.id.ivToolbarActionView)
        waitUntil { activity.navController.currentDestination?.id == R.id.notificationSettingsTimeFrameFragment }
        assertEquals(listOf(subscription.timeFrames[0].id), frames().map { it.id })
    }

    @Test
    fun sevenTimeFramesShowTheLimitInsteadOfTheEditor() {
        val activity = openSettings()
        val subscription = subscribe(activity, 1)
        viewModel(activity).subscriptionId = subscription.id
        repeat(7 - subscription.timeFrames.size) {
            viewModel(activity).addTimeFrame(TimeFrameViewModel.createDefault()).filter { !it.isLoading }.blockingFirst()
        }
        openTimeFrames(activity, subscription)
        assertEquals(7, (view(activity, R.id.rvTimeFrames) as RecyclerView).adapter!!.itemCount)

        click(activity, R.id.tvAddLines)
        val dialog = ShadowDialog.getLatestDialog()
        assertEquals(activity.getString(R.string.notification_timeframe_max),
            dialog.findViewById<TextView>(android.R.id.message).text.toString())
        assertEquals(R.id.notificationSettingsTimeFrameFragment, activity.navController.currentDestination?.id)
    }

    /** A line left without time frames gets its first one again through "add". */
    @Test
    fun firstTimeFrameIsAddedToALineWithNone() {
        val activity = openSettings()
        val subscription = subscribe(activity, 2)
        viewModel(activity).subscriptionId = subscription.id
        subscription.timeFrames.toList().forEach { frame ->
            viewModel(activity).deleteTimeFrame(frame).filter { !it.isLoading }.blockingFirst()
        }
        openTimeFrames(activity, subscription)
        val frames = { viewModel(activity).selectedSubscription!!.timeFrames }
        assertEquals(0, frames().size)

        addTimeFrame(activity)
        assertEquals(1, frames().size)
    }

    @Test
    fun untickedLineIsGoneAfterConfirmAndReopening() {
        val activity = openSettings()
        chooseLines(activity, "1", "27")
        val kept = viewModel(activity).subscriptionsState.value!!.value!!.first { it.topic.name == "1" }
        chooseLines(activity, "1")
        // "27" is unsubscribed; "1" stays the same subscription with its time frames.
        assertEquals(listOf(kept.id to kept.timeFrames.map { it.id }),
            viewModel(activity).subscriptionsState.value!!.value!!.map { it.id to it.timeFrames.map { f -> f.id } })
        click(activity, R.id.tvAddLines)
        waitUntil("the lines") { toggles(activity).isNotEmpty() }
        assertEquals(listOf("1"), toggles(activity).filter { it.isChecked }.map { it.text.toString() })
    }

    @Test
    fun overviewListsOnlyTheSubscribedLinesMessages() {
        val activity = openSettings()
        chooseLines(activity, "1")
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil("the messages") { (view(activity, R.id.rvNotifications) as RecyclerView?)?.adapter?.itemCount ?: 0 > 0 }
        val texts = StandIn.texts(view(activity, R.id.rvNotifications)!!)
        assertTrue(texts.toString(), "Verspätungen Linie 1" in texts && "Umleitung Linie 27" !in texts)

        // Line 2 has no message: the overview says so.
        click(activity, R.id.ivToolbarActionView)
        chooseLines(activity, "2")
        activity.onBackPressedDispatcher.onBackPressed()
        waitUntil("the empty text") { view(activity, R.id.pbNotification)?.isShown == false && view(activity, R.id.vgNotificationHint)!!.isShown }
    }

    /**
     * Starts the screen and opens the settings once its overview has its messages and subscriptions
     * (with no line subscribed it opens them itself); a subscription made before then would be
     * overwritten by that first (older) subscriptions answer.
     */
    private fun openSettings(): NotificationActivity {
        val activity = Robolectric.buildActivity(NotificationActivity::class.java).setup().get()
        val settings = { activity.navController.currentDestination?.id == R.id.notificationSettings }
        waitUntil("the overview") { settings() || view(activity, R.id.pbNotification)?.isShown == false }
        if (!settings()) activity.navController.navigate(R.id.action_notificationOverviewFragment_to_notificationSettingsFragment)
        return activity
    }

    /** Opens "Manage lines" from the settings, ticks just these lines there and confirms. */
    private fun chooseLines(activity: NotificationActivity, vararg lines: String) {
        waitUntil { activity.navController.currentDestination?.id == R.id.notificationSettings }
        click(activity, R.id.tvAddLines)
        waitUntil("the lines") { toggles(activity).isNotEmpty() }
        for (t in toggles(activity)) if (t.isChecked != t.text.toString() in lines) tap(t)
        click(activity, R.id.tvConfirm)
        waitUntil("the settings") { activity.navController.currentDestination?.id == R.id.notificationSettings }
    }

    private fun toggles(activity: NotificationActivity): List<ToggleButton> {
        fun all(v: View): List<View> = listOf(v) + ((v as? ViewGroup)?.children?.flatMap(::all)?.toList() ?: emptyList())
        return all(activity.window.decorView).filterIsInstance<ToggleButton>()
    }

    /** Subscribes the n-th topic through the settings' view model and waits for its row. */
    private fun subscribe(activity: NotificationActivity, n: Int): Subscription {
        waitUntil { activity.navController.currentDestination?.id == R.id.notificationSettings }
        val viewModel = viewModel(activity)
        val topic = viewModel.topicsState.filter { it.isSuccess }.blockingFirst().value!![n]
        viewModel.subscribeTopics(listOf(topic)).filter { !it.isLoading }.blockingFirst()
        return viewModel.subscriptionsState.value!!.value!!.first { it.topic.name == topic.name }
    }

    /** Opens the subscription's time frames by tapping its row in the settings. */
    private fun openTimeFrames(activity: NotificationActivity, subscription: Subscription) {
        clickRow(activity, R.id.rvSubscriptions,
            viewModel(activity).subscriptionsState.value!!.value!!.indexOfFirst { it.id == subscription.id })
        waitUntil { activity.navController.currentDestination?.id == R.id.notificationSettingsTimeFrameFragment }
    }

    /** "Add" opens the editor, which starts from its defaults; its title saves the frame and goes back to the list. */
    private fun addTimeFrame(activity: NotificationActivity) {
        click(activity, R.id.tvAddLines)
        assertEquals(R.id.notificationSettingsEditTimeFrameFragment, activity.navController.currentDestination?.id)
        tap(edit(activity).binding.titleText)
        waitUntil { activity.navController.currentDestination?.id == R.id.notificationSettingsTimeFrameFragment }
    }

    private fun clickRow(activity: NotificationActivity, list: Int, position: Int) = tap(row(activity, list, position))

    private fun row(activity: NotificationActivity, list: Int, position: Int): View {
        val rv = view(activity, list) as RecyclerView
        waitUntil("row $position of ${rv.adapter?.itemCount}, ${rv.childCount} laid out") {
            (view(activity, list) as RecyclerView).findViewHolderForAdapterPosition(position) != null
        }
        return (view(activity, list) as RecyclerView).findViewHolderForAdapterPosition(position)!!.itemView
    }

    private fun screen(activity: NotificationActivity) =
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_notifications) as NavHostFragment)
            .childFragmentManager.primaryNavigationFragment

    private fun edit(activity: NotificationActivity) = screen(activity) as NotificationSettingsEditTimeFrameFragment

    private fun viewModel(activity: NotificationActivity): NotificationViewModel {
        return when (val f = screen(activity)) {
            is NotificationOverviewFragment -> f.notificationViewModel
            is NotificationSettingsFragment -> f.notificationViewModel
            is NotificationSettingsTimeFrameFragment -> f.notificationViewModel
            else -> error("no notification screen: $f")
        }
    }

    private fun view(activity: NotificationActivity, id: Int): View? = activity.findViewById(id)

    private fun click(activity: NotificationActivity, id: Int) = tap(activity.findViewById(id))

    /** Taps a control as a user can: only where some of it is shown on the screen. */
    private fun tap(view: View) {
        assertTrue("$view is shown on the screen", view.getGlobalVisibleRect(Rect()))
        view.performClick()
        idle()
    }

    companion object {
        @get:ClassRule @JvmStatic val server = StandIn()
    }
}
