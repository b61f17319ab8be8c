/*
 * Runs ContentPagerDialog subclasses and other dialogs inside a Robolectric FragmentActivity. Each
 * test shows the dialog through the activity's fragment manager and then idles the main looper.
 * This is needed because show commits its transaction asynchronously, so the dialog's view, or its
 * self-dismissal, exists only after idling. The first test lays the view out at a fixed size
 * before reading it. The last test recreates the host and looks up three dialogs by the tags they
 * were shown with.
 */
package at.upstream.citymobil.common.ui.dialog.content

import android.app.Application
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import app.ui.models.ClickActionListener
import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.citymobil.common.ui.dialog.OfferDialogFragment
import at.upstream.citymobil.feature.intro.IntroDialog
import at.upstream.common.ui.contextmenu.ContextMenuDialog
import at.upstream.ticketing.ui.OfferSelectionDialog
import contextmenu.ContextMenuListener
import detailaction.DetailActionModel
import at.upstream.linzmobil.R
import intro.IntroPage
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import testing.StandIn

/**
 * The pager dialog (release notes, intro) shows its pages; without pages it closes itself, which
 * is what the intro dialog does (it has none).
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class) // the rule alone, without the app's start
class ContentPagerDialogTest {

    /**
     * Rule from StandIn, applied around each test.
     */
    @get:Rule val closing = StandIn.Closing()

    /**
     * Gives exactly one page, so the page indicator is expected to be gone.
     */
    class OnePageDialog : ContentPagerDialog() {
        override fun getContent() = listOf(
            IntroPage(R.drawable.img_new_general_ongoing, R.string.releaseNotes_generic_title, R.string.releaseNotes_generic_description)
        )
    }

    /**
     * setup() drives the activity to resumed, and the app theme is applied before any dialog
     * inflates in it.
     */
    private fun host(): FragmentActivity =
        Robolectric.buildActivity(FragmentActivity::class.java).setup().get().apply { setTheme(R.style.AppTheme) }

    @Test
    fun pageIsShownAndTheIndicatorHiddenForOnePage() {
        val activity = host()
        val dialog = OnePageDialog()
        dialog.show(activity.supportFragmentManager, "notes")
        // Runs the pending show transaction, so the dialog's view exists before requireView.
        shadowOf(Looper.getMainLooper()).idle()

        val root = dialog.requireView()
        // Exact 1080 by 1920 specs give the pager a real size, and the title of the page is looked
        // up only after this measure and layout pass.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val title = root.findViewById<TextView>(R.id.tvContentPageTitle)
        assertEquals(activity.getString(R.string.releaseNotes_generic_title), title.text.toString())
        assertEquals(View.GONE, root.findViewById<View>(R.id.circleIndicator).visibility)
        // With content, the dialog stays added, in contrast to the intro test below.
        assertTrue(dialog.isAdded)
    }

    @Test
    fun introWithoutPagesClosesItself() {
        val activity = host()
        val dialog = IntroDialog()
        dialog.show(activity.supportFragmentManager, "intro")
        shadowOf(Looper.getMainLooper()).idle()
        // Idling let the empty dialog dismiss itself, so it is no longer added.
        assertFalse(dialog.isAdded)
    }

    @Test
    fun offerAndMenuDialogsCloseWhenTheSystemRecreatesThem() {
        val host = Robolectric.buildActivity(FragmentActivity::class.java).setup()
        // A single call action is all the offer dialog gets.
        val call = DetailActionModel("1", DetailActionModel.DetailActionType.CALL, null, "Taxi", "0732 6969", null, null)
        // The listeners do nothing, because only whether the dialogs survive recreation is
        // checked.
        OfferDialogFragment.newInstance(setOf(call), object : ClickActionListener {
            override fun onDetailActionClicked(detailAction: DetailActionModel) {}
        }).show(host.get().supportFragmentManager, "offers")
        ContextMenuDialog.newInstance(null, listOf(ContextMenuDialog.ContextMenuItem("1", "Herr")), object : ContextMenuListener {
            override fun onItemSelected(item: ContextMenuDialog.ContextMenuItem) {}
        }).show(host.get().supportFragmentManager, "menu")
        OfferSelectionDialog.newInstance("Tickets", listOf(Offer(offerId = "1", title = "Einzelfahrt")), null)
            .show(host.get().supportFragmentManager, "picker")
        // All three show transactions are committed before recreate, so the fragments are part of
        // the saved state.
        shadowOf(Looper.getMainLooper()).idle()

        // recreate rebuilds the activity from saved state, where the fragment manager restores
        // saved fragments; null lookups below mean each dialog removed itself on restore.
        val recreated = host.recreate().get()
        shadowOf(Looper.getMainLooper()).idle()
        assertNull(recreated.supportFragmentManager.findFragmentByTag("offers"))
        assertNull(recreated.supportFragmentManager.findFragmentByTag("menu"))
        assertNull(recreated.supportFragmentManager.findFragmentByTag("picker"))
    }
}
