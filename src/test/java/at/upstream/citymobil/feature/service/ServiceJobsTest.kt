package at.upstream.citymobil.feature.service

import android.app.Activity
import android.content.pm.Signature
import android.content.pm.SigningInfo
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.os.Looper
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.App
import at.upstream.citymobil.feature.license.LicenseInformationActivity
import at.upstream.citymobil.feature.releasenotes.ReleaseNoteDialog
import at.upstream.citymobil.feature.service.sub.contact.ServiceContactActivityMonolith
import at.upstream.citymobil.feature.service.sub.contact.infopoint.ServiceContactInfoPointActivity
import at.upstream.citymobil.feature.service.sub.plans.ServicePlansActivity
import at.upstream.citymobil.feature.service.sub.plans.ServicePlansShowPdfActivity
import at.upstream.citymobil.feature.service.sub.tutorial.TutorialVideoActivity
import at.upstream.common.ui.WebViewActivity
import at.upstream.linzmobil.R
import org.junit.AfterClass
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.BeforeClass
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import server.StandInServer

/**
 * The service menu's jobs from the app's own start (the manifest's App) against the stand-in
 * server: a menu link, the contact screens, the network plans and their PDF.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ServiceJobsTest {

    companion object {
        private lateinit var base: String

        @BeforeClass
        @JvmStatic
        fun startServer() {
            base = StandInServer.baseUrl(StandInServer.start(0))
            System.setProperty("upstream.server", base)
        }

        @AfterClass
        @JvmStatic
        fun stopServer() {
            StandInServer.stop()
            System.clearProperty("upstream.server")
        }
    }

    private fun waitUntil(condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 20000
        do {
            shadowOf(Looper.getMainLooper()).idle()
            if (condition()) return
            Thread.sleep(50)
        } while (System.currentTimeMillis() < end)
        error("timed out")
    }

    /** The device is online (the menu's web links and the contact screen check it). */
    private fun online() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** Clicks the service menu row with this key. */
    private fun ServiceActivity.clickService(key: Int) {
        val list = findViewById<RecyclerView>(R.id.rv_service)
        val position = ServiceItemRepository.loadServiceItems(this).indexOfFirst { it.key == key }
        list.scrollToPosition(position)
        shadowOf(Looper.getMainLooper()).idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }

    private fun <T : Activity> next(from: Activity, type: Class<T>): T {
        val intent = shadowOf(from).nextStartedActivity
        assertEquals(type.name, intent.component!!.className)
        return Robolectric.buildActivity(type, intent).setup().get()
    }

    @Test
    fun menuLinkOpensItsPageOnTheServer() {
        online()
        val menu = Robolectric.buildActivity(ServiceActivity::class.java).setup().get()
        // The tenant configuration with the links arrives once the first screen has started.
        waitUntil { App.get().remoteConfigValues?.isNotEmpty() == true }

        menu.clickService(R.id.service_faq)

        val web = shadowOf(menu).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        assertEquals(base + "service-link-faq", web.getStringExtra("url"))
    }

    @Test
    fun contactShowsTheCustomerCentreAndInfoPoints() {
        online()
        val menu = Robolectric.buildActivity(ServiceActivity::class.java).setup().get()
        menu.clickService(R.id.service_contact)
        val contact = next(menu, ServiceContactActivityMonolith::class.java)
        val phone = contact.findViewById<TextView>(R.id.tv_service_contact_phone)
        waitUntil { phone.text.isNotEmpty() }
        assertEquals("+43 732 000000", phone.text.toString())

        contact.findViewById<View>(R.id.vg_service_contact_info_point).performClick()
        val infoPoints = next(contact, ServiceContactInfoPointActivity::class.java)
        val list = infoPoints.findViewById<RecyclerView>(R.id.rvServiceInfopoints)
        waitUntil { (list.adapter?.itemCount ?: 0) > 1 }
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun plansOpenTheNetworkPlanPdf() {
        val menu = Robolectric.buildActivity(ServiceActivity::class.java).setup().get()
        menu.clickService(R.id.service_plans)
        val plans = next(menu, ServicePlansActivity::class.java)

        plans.findViewById<View>(R.id.iv_service_plans).performClick()
        val pdf = next(plans, ServicePlansShowPdfActivity::class.java)
        assertTrue(pdf.findViewById<View>(R.id.pdfView).isShown)
    }

    @Test
    fun tutorialListsThePlaylistsVideos() {
        online()
        // An installed app is signed; the Google API request sends the certificate's hash.
        val app = RuntimeEnvironment.getApplication()
        val signingInfo = SigningInfo()
        shadowOf(signingInfo).setSignatures(arrayOf(Signature("0102030405")))
        shadowOf(app.packageManager).getInternalMutablePackageInfo(app.packageName).signingInfo = signingInfo
        val menu = Robolectric.buildActivity(ServiceActivity::class.java).setup().get()
        waitUntil { App.get().remoteConfigValues?.isNotEmpty() == true }

        menu.clickService(R.id.service_tutorial_video)
        val tutorial = next(menu, TutorialVideoActivity::class.java)
        val list = tutorial.findViewById<RecyclerView>(R.id.rv_tutorial_videos)
        waitUntil { (list.adapter?.itemCount ?: 0) > 1 }
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun whatsNewShowsTheReleaseNotes() {
        val menu = Robolectric.buildActivity(ServiceActivity::class.java).setup().get()
        menu.clickService(R.id.service_whats_new)
        shadowOf(Looper.getMainLooper()).idle()

        val dialog = menu.supportFragmentManager.fragments.filterIsInstance<ReleaseNoteDialog>().single()
        val root = dialog.requireView()
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val title = root.findViewById<TextView>(R.id.tvContentPageTitle)
        assertEquals(menu.getString(dialog.getContent().first().title), title.text.toString())
    }

    @Test
    fun licencesListTheOpenSourceProjects() {
        val menu = Robolectric.buildActivity(ServiceActivity::class.java).setup().get()
        menu.clickService(R.id.service_license)
        val licences = next(menu, LicenseInformationActivity::class.java)
        assertTrue(licences.findViewById<RecyclerView>(R.id.rv_license).adapter!!.itemCount > 10)
    }
}
