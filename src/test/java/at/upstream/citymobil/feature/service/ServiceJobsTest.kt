/*
 * Each test starts HomeActivity under the StandIn rules and opens ServiceActivity through the
 * drawer with openServiceMenu. It clicks one menu row by its resource id with clickService and
 * follows into the started screen with next. Tests that need the network call online before any
 * screen is built. Waits use waitUntil on something visible, such as filled text or an adapter
 * count, and idle is called before views are measured or looked up by position.
 */
package at.upstream.citymobil.feature.service

import android.app.Activity
import android.graphics.Bitmap
import android.graphics.Canvas
import android.graphics.Color
import android.net.ConnectivityManager
import android.net.NetworkCapabilities
import android.view.View
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import at.upstream.citymobil.App
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.citymobil.feature.license.LicenseInformationActivity
import at.upstream.citymobil.feature.releasenotes.ReleaseNoteDialog
import at.upstream.citymobil.feature.service.sub.contact.ServiceContactActivityMonolith
import at.upstream.citymobil.feature.service.sub.contact.infopoint.ServiceContactInfoPointActivity
import at.upstream.citymobil.feature.service.sub.plans.ServicePlansActivity
import at.upstream.citymobil.feature.service.sub.plans.ServicePlansShowPdfActivity
import at.upstream.citymobil.feature.service.sub.tutorial.TutorialVideoActivity
import at.upstream.common.ui.WebViewActivity
import at.upstream.linzmobil.R
import com.github.barteksc.pdfviewer.PDFView
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.annotation.GraphicsMode
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowNetworkCapabilities
import testing.StandIn
import testing.StandIn.Companion.next
import testing.StandIn.Companion.idle
import testing.StandIn.Companion.waitUntil

/**
 * The service menu's jobs from the app's own start (the manifest's App) against the stand-in
 * server, opened as the app opens it (the home screen's drawer item, then the menu's rows): a menu link, the
 * contact screens, the network plans and their PDF, the tutorial playlist, release notes, licences.
 */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class ServiceJobsTest {

    @get:Rule val closing = StandIn.Closing()

    companion object {
        @get:ClassRule
        @JvmStatic
        val server = StandIn()
    }

    /** The device is online (the menu's web links and the contact screen check it). */
    private fun online() {
        val connectivity = RuntimeEnvironment.getApplication().getSystemService(ConnectivityManager::class.java)
        val capabilities = ShadowNetworkCapabilities.newInstance()
        shadowOf(capabilities).addCapability(NetworkCapabilities.NET_CAPABILITY_INTERNET)
        // Registers capabilities carrying NET_CAPABILITY_INTERNET for the currently active
        // network, so a capability check on that network reports internet access.
        shadowOf(connectivity).setNetworkCapabilities(connectivity.activeNetwork, capabilities)
    }

    /** The service menu as the app opens it, installed signed: the home screen's drawer item. */
    private fun openServiceMenu(): ServiceActivity {
        StandIn.installSigned() // the tutorial's Google API request sends the certificate's hash
        val home = Robolectric.buildActivity(HomeActivity::class.java).setup().get()
        home.openDrawer()
        home.binding.drawerView.ndService.performClick()
        return next(home, ServiceActivity::class.java)
    }

    /** Clicks the service menu row with this key. */
    private fun ServiceActivity.clickService(key: Int) {
        val list = findViewById<RecyclerView>(R.id.rv_service)
        // The position comes from the same repository list the menu shows, so it follows
        // R.array.supported_services; a key that is not in the list gives -1.
        val position = ServiceItemRepository.loadServiceItems(this).indexOfFirst { it.key == key }
        // Rows far down the list are not bound until scrolled into view, so the scroll and idle
        // come before the view holder is looked up.
        list.scrollToPosition(position)
        idle()
        list.findViewHolderForAdapterPosition(position)!!.itemView.performClick()
    }


    @Test
    fun menuLinkOpensItsPageOnTheServer() {
        online()
        val menu = openServiceMenu()
        idle()
        val list = menu.findViewById<RecyclerView>(R.id.rv_service)
        // The height must be positive and below the list's height, so a row that collapsed to
        // nothing or filled the whole list fails.
        assertTrue("a menu row wraps its name", list.getChildAt(0).height in 1 until list.height)
        // The tenant configuration with the links arrives once the first screen has started.
        waitUntil("the tenant configuration") { App.get().remoteConfigValues?.isNotEmpty() == true }

        menu.clickService(R.id.service_faq)

        val web = shadowOf(menu).nextStartedActivity
        assertEquals(WebViewActivity::class.java.name, web.component!!.className)
        // The expected URL is the upstream.server system property with the FAQ link's path
        // appended directly, with no separator added.
        assertEquals(System.getProperty("upstream.server") + "service-link-faq", web.getStringExtra("url"))
    }

    @Test
    fun contactShowsTheCustomerCentreAndInfoPoints() {
        online()
        val menu = openServiceMenu()
        menu.clickService(R.id.service_contact)
        val contact = next(menu, ServiceContactActivityMonolith::class.java)
        val phone = contact.findViewById<TextView>(R.id.tv_service_contact_phone)
        // The phone text stays empty until the customer centre data arrives, so the number is
        // checked only after that.
        waitUntil("the customer centre") { phone.text.isNotEmpty() }
        assertEquals("+43 732 000000", phone.text.toString())

        idle()
        val infoPoint = contact.findViewById<View>(R.id.vg_service_contact_info_point)
        assertTrue("the info point row is shown with a size", infoPoint.isShown && infoPoint.height > 0)
        infoPoint.performClick()
        val infoPoints = next(contact, ServiceContactInfoPointActivity::class.java)
        val list = infoPoints.findViewById<RecyclerView>(R.id.rvServiceInfopoints)
        // Waiting for more than one row and then asserting exactly two catches both a list still
        // loading and one with extra entries; the tutorial playlist is checked the same way.
        waitUntil("the info points") { (list.adapter?.itemCount ?: 0) > 1 }
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    @Config(qualifiers = "w300dp")
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the words measured as drawn
    fun contactAddressWrapsByWordsAtLargeFont() {
        // Font scale 1.3 with the w300dp qualifier leaves less room per line, giving the address
        // lines to check for word breaks.
        RuntimeEnvironment.setFontScale(1.3f)
        online()
        val menu = openServiceMenu()
        menu.clickService(R.id.service_contact)
        val contact = next(menu, ServiceContactActivityMonolith::class.java)
        val address = listOf(R.id.tv_service_contact_address1, R.id.tv_service_contact_address2).map { contact.findViewById<TextView>(it) }
        waitUntil("the address") { address.all { it.text.isNotBlank() } }
        idle()
        // every line but the last ends after a space, so no word is split
        for (text in address) for (line in 0 until text.layout.lineCount - 1) assertEquals(' ', text.text[text.layout.getLineEnd(line) - 1])
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE) // the page is drawn, and read back from a bitmap
    fun plansOpenTheNetworkPlanPdf() {
        val menu = openServiceMenu()
        menu.clickService(R.id.service_plans)
        val plans = next(menu, ServicePlansActivity::class.java)

        plans.findViewById<View>(R.id.iv_service_plans).performClick()
        val pdf = next(plans, ServicePlansShowPdfActivity::class.java)
        // The progress bar going to GONE marks the end of loading; the page count and the drawing
        // are checked only after that.
        waitUntil("the plan loaded") { pdf.findViewById<View>(R.id.pb_service_plans_show_pdf).visibility == View.GONE }
        val view = pdf.findViewById<PDFView>(R.id.pdfView)
        assertEquals(1, view.pageCount) // the asset's one page
        val shown = Bitmap.createBitmap(view.width, view.height, Bitmap.Config.ARGB_8888)
        view.draw(Canvas(shown))
        // The centre pixel of the drawn bitmap must be white, which ties the check to the asset's
        // content at that point.
        assertEquals(Color.WHITE, shown.getPixel(view.width / 2, view.height / 2))
    }

    @Test
    fun tutorialListsThePlaylistsVideos() {
        online()
        val menu = openServiceMenu()
        // As in the menu link test, the row is clicked only once the remote config values are
        // non-empty.
        waitUntil("the tenant configuration") { App.get().remoteConfigValues?.isNotEmpty() == true }

        menu.clickService(R.id.service_tutorial_video)
        val tutorial = next(menu, TutorialVideoActivity::class.java)
        val list = tutorial.findViewById<RecyclerView>(R.id.rv_tutorial_videos)
        waitUntil("the playlist") { (list.adapter?.itemCount ?: 0) > 1 }
        assertEquals(2, list.adapter!!.itemCount)
    }

    @Test
    fun whatsNewShowsTheReleaseNotes() {
        val menu = openServiceMenu()
        menu.clickService(R.id.service_whats_new)
        idle()

        // single() fails if the click showed no ReleaseNoteDialog or more than one.
        val dialog = menu.supportFragmentManager.fragments.filterIsInstance<ReleaseNoteDialog>().single()
        val root = dialog.requireView()
        // The dialog's view is measured and laid out by hand at exactly 1080 by 1920 pixels, so
        // its views have a size before the title is read.
        root.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(1920, View.MeasureSpec.EXACTLY))
        root.layout(0, 0, 1080, 1920)
        val title = root.findViewById<TextView>(R.id.tvContentPageTitle)
        // The expected title is the string resource of the dialog's first content page, so the
        // check holds whatever that text is.
        assertEquals(menu.getString(dialog.getContent().first().title), title.text.toString())
    }

    @Test
    fun licencesListTheOpenSourceProjects() {
        val menu = openServiceMenu()
        menu.clickService(R.id.service_license)
        val licences = next(menu, LicenseInformationActivity::class.java)
        val list = licences.findViewById<RecyclerView>(R.id.rv_license)
        // More than ten rows is only a lower bound; the exact number of listed projects is not
        // pinned.
        assertTrue(list.adapter!!.itemCount > 10)
        // the last row is the app's version from the manifest: "versionName (versionCode)"
        list.scrollToPosition(list.adapter!!.itemCount - 1)
        idle()
        // The version string only has to be among the texts that StandIn.texts returns for the
        // last row.
        assertTrue("4.1.0 (13078)" in StandIn.texts(list.findViewHolderForAdapterPosition(list.adapter!!.itemCount - 1)!!.itemView))
    }
}
