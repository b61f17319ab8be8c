package at.upstream.citymobil.feature.partner

import android.os.Looper
import android.widget.TextView
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.campaign.CampaignHeaderModel
import at.upstream.linzmobil.R
import java.time.Duration
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import partners.PartnerItemModel
import server.StandInServer

/**
 * Job 19 from PartnerActivity against the stand-in server: the list shows the campaigns above the
 * partners, and a partner's row opens its page.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class PartnerJobTest {

    @Test
    fun campaignsAndPartnersListedAndAPartnerOpened() {
        val activity = Robolectric.buildActivity(PartnerActivity::class.java).setup().get()
        val host = activity.supportFragmentManager.findFragmentById(R.id.nav_host_partner) as NavHostFragment
        val models = { (host.childFragmentManager.primaryNavigationFragment as PartnerListFragment).partnerController.adapter.copyOfModels }
        waitUntil { models().any { it is PartnerItemModel } }
        assertTrue(models().first() is CampaignHeaderModel)

        val position = models().indexOfFirst { it is PartnerItemModel }
        val partner = (models()[position] as PartnerItemModel).partner!!
        val list = activity.findViewById<RecyclerView>(R.id.rvMobilityServices)
        list.scrollToPosition(position)
        waitUntil { list.findViewHolderForAdapterPosition(position) != null }
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
        waitUntil { activity.navController.currentDestination?.id == R.id.partnerFragment }
        waitUntil { activity.findViewById<TextView>(R.id.tvPartnerViewTeaser)?.text?.toString() == partner.description }
        assertEquals(R.id.partnerFragment, activity.navController.currentDestination?.id)
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20))
            if (condition()) return
            Thread.sleep(50)
        }
        throw AssertionError("timed out")
    }

    companion object {
        @BeforeClass
        @JvmStatic
        fun start() {
            System.setProperty("upstream.server", StandInServer.baseUrl(StandInServer.start(0)))
        }

        @AfterClass
        @JvmStatic
        fun stop() {
            StandInServer.stop()
            System.clearProperty("upstream.server")
        }
    }
}
