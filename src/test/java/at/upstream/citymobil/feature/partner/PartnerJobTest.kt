/*
 * Opens PartnerActivity with the main looper paused, so nothing runs until the test idles or
 * waits. The list's models are read from the Epoxy controller of the nav host's current fragment,
 * not from the views. The test then scrolls to the first partner row, clicks it, and checks the
 * page that the navigation controller shows.
 */
package at.upstream.citymobil.feature.partner

import android.view.View
import android.widget.ImageView
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.campaign.CampaignHeaderModel
import at.upstream.linzmobil.R
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import partners.PartnerItemModel
import testing.StandIn
import testing.StandIn.Companion.waitUntil

/**
 * Job 19 from PartnerActivity against the stand-in server: the list shows the campaigns above the
 * partners, and a partner's row opens its page, whose register line names the partner and opens
 * its website.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PartnerJobTest {

    @get:Rule val closing = StandIn.Closing()

    @Test
    fun campaignsAndPartnersListedAndAPartnerOpened() {
        val activity = Robolectric.buildActivity(PartnerActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_partner) as NavHostFragment
        // A lambda rather than a value, so every wait reads the fragment and its controller's
        // models again and sees rows that arrive later.
        val models = { (host.childFragmentManager.primaryNavigationFragment as PartnerListFragment).partnerController.adapter.copyOfModels }
        waitUntil { models().any { it is PartnerItemModel } }
        // Checked only after partner rows exist, so the header is known to come first in the full
        // list and not in an early, partial build.
        assertTrue(models().first() is CampaignHeaderModel)

        val position = models().indexOfFirst { it is PartnerItemModel }
        val partner = (models()[position] as PartnerItemModel).partner!!
        val list = activity.findViewById<RecyclerView>(R.id.rvMobilityServices)
        // A RecyclerView binds view holders only for rows it lays out, so a row that may start off
        // screen has to be scrolled to first.
        list.scrollToPosition(position)
        // With the looper paused, the scroll is laid out later, so the view holder is awaited
        // instead of read straight away.
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        // the partner's row shows its icon, the picture the server serves for it
        waitUntil("the partner's icon") { list.findViewHolderForAdapterPosition(position)!!.itemView.findViewById<ImageView>(R.id.ivPartnerIcon).drawable != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        // Navigation and the page's text are bound asynchronously, so both are awaited before the
        // assertions below.
        waitUntil { activity.navController.currentDestination?.id == R.id.partnerFragment }
        waitUntil { activity.findViewById<TextView>(R.id.tvPartnerViewTeaser)?.text?.toString() == partner.description }
        assertEquals(R.id.partnerFragment, activity.navController.currentDestination?.id)
        // The register line is the mobility_service_url string formatted with the partner's title.
        assertEquals(activity.getString(R.string.mobility_service_url, partner.title),
            activity.findViewById<TextView>(R.id.tvPartnerViewRegister).text.toString())
        activity.findViewById<View>(R.id.flPartnerViewRegister).performClick()
        // The frame's click starts an activity whose data is the partner's website; the shadow
        // hands back that intent without starting anything.
        assertEquals(partner.contactDetails!!.websiteUrl, shadowOf(activity).nextStartedActivity.dataString)
    }

    companion object {
        @get:ClassRule @JvmStatic val server = StandIn()
    }
}
