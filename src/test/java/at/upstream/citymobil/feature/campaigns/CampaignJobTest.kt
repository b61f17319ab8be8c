/*
 * Drives the campaign flow end to end from HomeActivity in Robolectric's paused looper mode,
 * against the StandIn server rule. In paused mode nothing runs by itself. So every step that
 * depends on server answers or navigation is followed by waitUntil, with a condition on the Epoxy
 * models, the nav controller's destination or a view's state. Rows are read from the adapter's
 * model copy and reached through row, which scrolls to a position and waits for its view holder.
 * Registration must succeed before the offers screen is reached, and the first tap on the code
 * button reveals the code before the second copies it.
 */
package at.upstream.citymobil.feature.campaigns

import android.content.ClipboardManager
import android.content.Context
import android.content.DialogInterface
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import app.campaign.CampaignHeaderModel
import app.campaign.CampaignOfferModel
import app.form.CheckBoxModel
import app.form.TextFieldModel
import at.upstream.citymobil.api.model.campaign.CodeType
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.partner.PartnerActivity
import at.upstream.linzmobil.R
import com.airbnb.epoxy.EpoxyControllerAdapter
import com.airbnb.epoxy.EpoxyModel
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import testing.StandIn
import testing.StandIn.Companion.waitUntil

/**
 * Job 19 from the home screen's drawer against the stand-in server: the partner screen lists the
 * campaign open for registration, its server form is filled and sent, and the offers then shown
 * give a user-specific code that is copied. Back on the list, the campaign header's button opens
 * the offers as a tap on the header does, and the offers' unsubscribe button unsubscribes.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class CampaignJobTest {

    @get:Rule val closing = StandIn.Closing()

    @Test
    fun campaignIsRegisteredAndAnOfferCodeCopied() {
        // setup() drives the home activity to resumed so that its drawer can be opened.
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.openDrawer()
        home.binding.drawerView.ndMobilityservices.performClick()
        // Robolectric only records the started intent, so the partner activity is built from it by
        // hand.
        val intent = shadowOf(home).nextStartedActivity
        assertEquals(PartnerActivity::class.java.name, intent.component!!.className)
        val partners = Robolectric.buildActivity(PartnerActivity::class.java, intent).setup().get()

        val list = partners.findViewById<RecyclerView>(R.id.rvMobilityServices)
        // The header model appears only once the campaign list has loaded.
        waitUntil("the campaign to register") { list.models().any { it is CampaignHeaderModel } }
        // Tapping the header row leads to the registration form, since the campaign is not yet
        // registered.
        list.row(list.models().indexOfFirst { it is CampaignHeaderModel }).performClick()
        waitUntil("the registration form") { partners.navController.currentDestination?.id == R.id.campaignRegistrationFragment }

        val form = partners.findViewById<RecyclerView>(R.id.rvCampaignRegistration)
        waitUntil("the form fields") { form.models().any { it is TextFieldModel } }
        val send = partners.findViewById<View>(R.id.action_send)
        // Send starts disabled while the mandatory fields are empty.
        assertFalse(send.isEnabled)
        // Fills every text field and ticks every checkbox, mandatory or not; other model types are
        // left alone.
        form.models().forEachIndexed { i, model ->
            when (model) {
                is TextFieldModel -> form.row(i).findViewById<EditText>(R.id.input).setText("demo@example.com")
                is CheckBoxModel -> form.row(i).findViewById<CheckBox>(R.id.button).isChecked = true
            }
        }
        // Enabling is awaited rather than asserted right after filling.
        waitUntil("the send button") { send.isEnabled }
        send.performClick()
        waitUntil("the offers") { partners.navController.currentDestination?.id == R.id.campaignOffersFragment }

        val offers = partners.findViewById<RecyclerView>(R.id.recycler_view)
        assertEquals(RecyclerView.VERTICAL, (offers.layoutManager as LinearLayoutManager).orientation)
        // The index is recomputed on each call, because the model list can be rebuilt and
        // positions can shift between steps.
        val position = { offers.models().indexOfFirst { it is CampaignOfferModel && it.offer.coupon.type == CodeType.UserSpecificCode } }
        waitUntil("the user-specific offer") { position() >= 0 }
        offers.row(position()).findViewById<View>(R.id.action_code).performClick()
        // The first tap reveals the code row.
        waitUntil("its code") { offers.row(position()).findViewById<TextView>(R.id.tvCode).visibility == View.VISIBLE }
        // The expected code is read from the model once the code is revealed.
        val code = (offers.models()[position()] as CampaignOfferModel).offer.coupon.code!!
        // The second tap on the same button copies the code, checked against the clipboard's first
        // item.
        offers.row(position()).findViewById<View>(R.id.action_code).performClick()
        val clipboard = partners.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
        assertEquals(code, clipboard.primaryClip!!.getItemAt(0).text.toString())

        // Back leaves the offers for the partner list.
        partners.onBackPressedDispatcher.onBackPressed()
        waitUntil("the list") { partners.navController.currentDestination?.id == R.id.partnerListFragment }
        val again = partners.findViewById<RecyclerView>(R.id.rvMobilityServices)
        waitUntil("the campaign") { again.models().any { it is CampaignHeaderModel } }
        // This time the header's continue button is tapped, and after registration it leads to the
        // offers.
        again.row(again.models().indexOfFirst { it is CampaignHeaderModel }).findViewById<View>(R.id.btnContinue).performClick()
        waitUntil("the offers again") { partners.navController.currentDestination?.id == R.id.campaignOffersFragment }
        partners.findViewById<View>(R.id.btnUnsubscribe).performClick()
        // Unsubscribing asks for confirmation first; the positive button confirms.
        waitUntil("the unsubscribe question") { ShadowDialog.getLatestDialog()?.isShowing == true }
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(DialogInterface.BUTTON_POSITIVE).performClick()
        // After unsubscribing, the flow returns to the list.
        waitUntil("the list after unsubscribing") { partners.navController.currentDestination?.id == R.id.partnerListFragment }
    }

    /**
     * A fresh copy of the controller's current models on each call, so repeated calls see rebuilt
     * lists.
     */
    private fun RecyclerView.models(): List<EpoxyModel<*>> = (adapter as EpoxyControllerAdapter).copyOfModels

    /** The row at [position], scrolled into view. */
    private fun RecyclerView.row(position: Int): View {
        // Scrolling does not bind the holder until a layout pass runs, hence the wait below.
        scrollToPosition(position)
        waitUntil("row $position") { findViewHolderForAdapterPosition(position) != null }
        return findViewHolderForAdapterPosition(position)!!.itemView
    }

    companion object {
        @get:ClassRule @JvmStatic val server = StandIn()
    }
}
