package at.upstream.ticketing

import android.app.Activity
import android.content.ComponentName
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.EditText
import android.widget.ListView
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.fragment.app.FragmentManager
import androidx.lifecycle.ViewModelProvider
import androidx.recyclerview.widget.RecyclerView
import at.upstream.auth.beam.ui.login.LoginActivity
import at.upstream.citymobil.App
import at.upstream.citymobil.feature.home.HomeActivity
import at.upstream.common.ui.WebViewActivity
import at.upstream.linzmobil.R
import at.upstream.search.SearchAddressActivity
import at.upstream.ticketing.SearchOfferLocationActivity
import at.upstream.ticketing.di.DaggerBeamTicketingComponent
import at.upstream.ticketing.di.TicketingComponent
import at.upstream.ticketing.ui.payment.NewPaymentOptionFragment
import at.upstream.ticketing.ui.payment.PayUnityFragment
import at.upstream.ticketing.ui.payment.PaymentOptionFragment
import at.upstream.ticketing.ui.profile.ProfileActivity
import at.upstream.ticketing.ui.profile.ProfileFragment
import at.upstream.ticketing.ui.profile.UserSettingsContactsFragment
import at.upstream.ticketing.ui.ticketing.TicketShopFragment
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import at.upstream.ticketing.ui.ticketing.TicketsActivity
import at.upstream.ticketing.ui.ticketing.buy.TicketBuyFragment
import at.upstream.ticketing.ui.ticketing.buy.TicketPreviewFragment
import com.oppwa.mobile.connect.service.ConnectService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.LooperMode
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import java.net.HttpURLConnection
import java.net.URL
import java.time.Duration
import java.util.Base64
import testing.StandIn
import testing.StandIn.Companion.texts
import testing.StandIn.Companion.next
import testing.StandIn.Companion.waitUntil

/** Jobs 22 (with a student's offer), 24 and 25 from the app's start (App, the home screen's drawer and pill) against the stand-in server, logged in as its demo customer. */
@RunWith(RobolectricTestRunner::class)
@LooperMode(LooperMode.Mode.PAUSED)
class TicketingJobsTest {

    @get:Rule val closing = StandIn.Closing()

    companion object {
        @get:ClassRule @JvmStatic val server = StandIn()
    }


    private fun list(activity: Activity, id: Int) = activity.findViewById<RecyclerView>(id).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 4000)
    }

    private fun RecyclerView.row(text: String) = (0 until childCount).map { getChildAt(it) }.first { text in texts(it) }

    private fun current(activity: FragmentActivity, host: Int) =
        activity.supportFragmentManager.findFragmentById(host)!!.childFragmentManager.primaryNavigationFragment


    /** The app's home screen; the tests log in on top of it, as a user does. */
    private fun home() = Robolectric.buildActivity(HomeActivity::class.java).setup().get()

    /** The drawer's ticket entry opens the ticket hub. */
    private fun ticketsFromDrawer(home: HomeActivity): TicketsActivity {
        home.findViewById<View>(R.id.nd_tickets).performClick()
        return next(home, TicketsActivity::class.java)
    }

    /** The ticket hub from home's drawer, with the demo customer logged in and the payment service bound. */
    private fun shopOfTheDemoCustomer(): TicketsActivity {
        val home = home()
        StandIn.loginAsDemo()
        // Android hands the payment service's binder to the payment screen; Robolectric is told which one.
        shadowOf(App.instance).setComponentNameAndServiceForBindService(ComponentName(App.instance, ConnectService::class.java),
            Robolectric.setupService(ConnectService::class.java).onBind(null))
        return ticketsFromDrawer(home)
    }

    @Test
    fun job22_offerConfiguredPreviewedAndBoughtStaysUnpaid() {
        val tickets = shopOfTheDemoCustomer()
        val screen = { current(tickets, R.id.nav_host_tickets) }
        tickets.findViewById<View>(R.id.tabsFirstTab).performClick()
        waitUntil("the offers") { "Einzelfahrt" in texts(list(tickets, R.id.tabsFirstList)) }
        // the shop, the configurator and the preview each show their own title
        val titled = { title: Int -> assertEquals(tickets.getString(title), tickets.title.toString()) }
        titled(R.string.tickets_title)
        list(tickets, R.id.tabsFirstList).row("Einzelfahrt").performClick()
        waitUntil("the configurator") { screen() is TicketBuyFragment }
        titled(R.string.offers_action_buy_ticket)
        choosePayPal(tickets)
        titled(R.string.ticket_preview_title)
        assertEquals("Einzelfahrt", tickets.findViewById<TextView>(R.id.tvTicketPreviewTitle).text.toString())
        // the payment screen may come and go within one idle, so its start is recorded rather than polled
        var paying = false
        tickets.supportFragmentManager.registerFragmentLifecycleCallbacks(object : FragmentManager.FragmentLifecycleCallbacks() {
            override fun onFragmentCreated(fm: FragmentManager, f: Fragment, state: Bundle?) { paying = paying || f is PayUnityFragment }
        }, true)
        tickets.findViewById<View>(R.id.tvBuy).performClick()
        // the order is created, the payment answers unpaid and leads back to the configurator
        waitUntil("the payment's unpaid answer") { paying && screen() is TicketBuyFragment }
        titled(R.string.offers_action_buy_ticket)
        // the configurator shows the refusal once; the next purchase's preview does not show it again
        val refused = tickets.getString(R.string.ticket_purchase_error)
        val shown = { texts(tickets.window.decorView).count { it == refused } }
        waitUntil("the refusal") { shown() > 0 }
        assertEquals(1, shown())
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3)) // the message's time on screen
        choosePayPal(tickets)
        repeat(10) { StandIn.idle() }
        assertEquals(0, shown())
        tickets.findViewById<View>(R.id.tvCancel).performClick()
        waitUntil("the hub") { screen() is TicketShopFragment }
        tickets.findViewById<View>(R.id.tabsSecondTab).performClick()
        waitUntil("the order, pending") { texts(list(tickets, R.id.tabsSecondList)).containsAll(listOf(tickets.getString(R.string.g), "Einzelfahrt")) }
    }

    /** Continue in the configurator, then a payment option: the customer has none stored, so PayPal is picked as a new one. */
    private fun choosePayPal(tickets: TicketsActivity) {
        val screen = { current(tickets, R.id.nav_host_tickets) }
        tickets.findViewById<View>(R.id.ticketBuyContinue).performClick()
        waitUntil("the payment options") { screen() is PaymentOptionFragment && tickets.findViewById<View>(R.id.epoxyListFooter).visibility == View.VISIBLE }
        tickets.findViewById<View>(R.id.epoxyListTitle).performClick()
        waitUntil("the brands") { screen() is NewPaymentOptionFragment && list(tickets, R.id.rvPaymentMethods).childCount == 1 }
        list(tickets, R.id.rvPaymentMethods).getChildAt(0).findViewById<View>(R.id.llPaymentMethod).performClick()
        waitUntil("the pay button") { tickets.findViewById<View>(R.id.bAsyncAction).isShown }
        tickets.findViewById<View>(R.id.bAsyncAction).performClick()
        waitUntil("the preview") { screen() is TicketPreviewFragment && "PayPal" in texts(tickets.findViewById(R.id.tvPaymentOption)) }
    }

    @Test
    fun job22_studentOfferAsksForTheEnrolment() {
        val tickets = shopOfTheDemoCustomer()
        waitUntil("the offers") { "Semesterticket" in texts(list(tickets, R.id.tabsFirstList)) }
        list(tickets, R.id.tabsFirstList).row("Semesterticket").performClick()
        waitUntil("the configurator and the institutions") {
            current(tickets, R.id.nav_host_tickets) is TicketBuyFragment &&
                ViewModelProvider(tickets)[TicketViewModel::class.java].getEducationalInstitutions().value?.value != null
        }
        // the institution is picked from the list, the matriculation number typed; the birth date is the customer's
        tickets.findViewById<View>(R.id.ticketBuyInstitution).performClick()
        StandIn.idle()
        ShadowDialog.getLatestDialog().findViewById<ListView>(R.id.R).performItemClick(null, 0, 0)
        val number = tickets.findViewById<EditText>(R.id.ticketBuyMatriculationNumber)
        number.setText("12345")
        tickets.findViewById<View>(R.id.ticketBuyContinue).performClick()
        waitUntil("the wrong number's message") { tickets.getString(R.string.enrollment_error_validation_format) in texts(tickets.window.decorView) }
        assertTrue(current(tickets, R.id.nav_host_tickets) is TicketBuyFragment)
        number.setText("k12345678")
        choosePayPal(tickets)
        val ordered = StandInServer.orders().size
        tickets.findViewById<View>(R.id.tvBuy).performClick()
        waitUntil("the order") { StandInServer.orders().size > ordered }
        assertEquals("edu-1", (StandInServer.orders().last()["fields"] as Map<*, *>)["institutionId"])
    }

    /** A stop picked in the configurator: its row opens the stop search, [text] is typed and the first hit handed back. */
    private fun pickStop(tickets: TicketsActivity, row: Int, text: String) {
        tickets.findViewById<View>(row).performClick()
        val request = shadowOf(tickets).nextStartedActivityForResult
        val search = Robolectric.buildActivity(SearchOfferLocationActivity::class.java, request.intent).setup().get()
        search.setSearchText(text)
        waitUntil("$text listed") { search.binding.rvResults.childCount > 0 }
        search.binding.rvResults.getChildAt(0).performClick()
        shadowOf(tickets).receiveResult(request.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
    }

    @Test
    fun job22_routeOfferContinuesOnceItsStopsAndCardAreGiven() {
        val tickets = shopOfTheDemoCustomer()
        waitUntil("the offers") { "Streckenkarte" in texts(list(tickets, R.id.tabsFirstList)) }
        list(tickets, R.id.tabsFirstList).row("Streckenkarte").performClick()
        waitUntil("the configurator") { current(tickets, R.id.nav_host_tickets) is TicketBuyFragment }
        val proceed = tickets.findViewById<View>(R.id.ticketBuyContinue)
        assertFalse(proceed.isEnabled)
        pickStop(tickets, R.id.ticketBuyStartLocation, "Hauptbahnhof")
        pickStop(tickets, R.id.ticketBuyEndLocation, "Universität")
        assertTrue(texts(tickets.window.decorView).containsAll(listOf("Start stop: Hauptbahnhof", "End stop: Universität")))
        assertFalse(proceed.isEnabled) // the identity card number is still missing
        tickets.findViewById<EditText>(R.id.ticketBuyIdentityCardNumber).setText("AB123456")
        assertTrue(proceed.isEnabled)
        proceed.performClick()
        waitUntil("the payment options") { current(tickets, R.id.nav_host_tickets) is PaymentOptionFragment }
    }

    @Test
    fun job22_loggedOutContinueOpensTheLoginThenTheCustomersBirthDateShows() {
        val tickets = ticketsFromDrawer(home())
        waitUntil("the offers") { "Semesterticket" in texts(list(tickets, R.id.tabsFirstList)) }
        list(tickets, R.id.tabsFirstList).row("Semesterticket").performClick()
        waitUntil("the configurator") { current(tickets, R.id.nav_host_tickets) is TicketBuyFragment }
        tickets.findViewById<View>(R.id.ticketBuyContinue).performClick()
        next(tickets, LoginActivity::class.java)
        StandIn.loginAsDemo()
        // back on the configurator, the birth date row shows the customer's date (1990-04-12), which the enrolment sends
        waitUntil("the customer's birth date") { "1990" in tickets.findViewById<TextView>(R.id.ticketBuyBirthdate).text }
    }

    @Test
    fun job24_activeTicketsHistoryAndThePillShowWhatTheServerHolds() {
        val home = home()
        // the server holds an order of the customer's before the app logs in, so every load of the app's finds it
        val base = System.getProperty("upstream.server")
        val token = (URL(base + "beam/v2/token").openConnection() as HttpURLConnection).run {
            setRequestProperty("Authorization", "Basic " + Base64.getEncoder().encodeToString("tenant/demo@example.com:demo1234".toByteArray()))
            getHeaderField("Authorization")
        }
        (URL(base + "beam/order").openConnection() as HttpURLConnection).run {
            requestMethod = "POST"
            doOutput = true
            setRequestProperty("Authorization", token)
            outputStream.use { it.write("""{"offerId":"t-week","checkoutId":"co-0"}""".toByteArray()) }
            assertEquals(200, responseCode)
        }
        StandIn.loginAsDemo()
        val ticketing = App.instance.components[TicketingComponent::class.java] as DaggerBeamTicketingComponent
        // after the login the app loads the customer; the tickets screen lists the history of the customer's tenant user
        waitUntil("the customer") { ticketing.paymentRepository.get().tenantUserId != null }
        val tickets = ticketsFromDrawer(home)
        waitUntil("the active ticket") { "Wochenkarte" in texts(list(tickets, R.id.tabsSecondList)) }
        tickets.findViewById<View>(R.id.tabsThirdTab).performClick()
        waitUntil("the history") { "Wochenkarte" in texts(list(tickets, R.id.tabsThirdList)) }
        assertEquals(1, texts(list(tickets, R.id.tabsThirdList)).count { it == "Wochenkarte" })
        list(tickets, R.id.tabsThirdList).row("Wochenkarte").performClick()
        waitUntil("the rendered ticket") { shadowOf(tickets).peekNextStartedActivity() != null }
        assertEquals(WebViewActivity::class.java.name, shadowOf(tickets).nextStartedActivity.component!!.className)

        // the pill on home counts the active tickets the server holds
        val held = ticketing.apiService.get().fetchActiveFutureTickets().blockingGet().tickets.size
        waitUntil("the pill") { texts(list(home, R.id.rvTicketContainer)) == listOf("$held") }
    }

    @Test
    fun job24_historyListsEachPaidTicketOnce() {
        val home = home()
        val login = StandIn.login("pendler@example.com", "pendler1234")
        waitUntil("the login") { login.isFinishing }
        val ticketing = App.instance.components[TicketingComponent::class.java] as DaggerBeamTicketingComponent
        waitUntil("the customer") { ticketing.paymentRepository.get().tenantUserId != null }
        val tickets = ticketsFromDrawer(home)
        tickets.findViewById<View>(R.id.tabsThirdTab).performClick()
        // the paid tickets valid now, starting later and expired, once each; the cancelled one the app asks to leave out
        val titles = listOf("24-Stunden-Karte", "Einzelfahrt", "Wochenkarte")
        val history = { texts(list(tickets, R.id.tabsThirdList)).filter { it in titles }.sorted() }
        waitUntil("the history") { history().containsAll(titles) }
        assertEquals(titles, history())
    }

    /** Logged in as the demo customer, the drawer's account entry opens the profile. */
    private fun profileOfTheDemoCustomer(): ProfileActivity {
        val home = home()
        StandIn.loginAsDemo()
        home.findViewById<View>(R.id.nd_login).performClick()
        return next(home, ProfileActivity::class.java)
    }

    @Test
    fun job25_profileShowsAndChangesTheContactData() {
        val profile = profileOfTheDemoCustomer()
        val screen = { current(profile, R.id.nav_host_profile) }
        val contactData = profile.getString(R.string.account_contact_data)
        val openContactData = {
            waitUntil("the profile") { screen() is ProfileFragment }
            list(profile, R.id.recyclerTextList).row(contactData).performClick()
            waitUntil("the contact form") { screen() is UserSettingsContactsFragment }
        }
        openContactData()
        val form = { profile.findViewById<ViewGroup>(R.id.vgDynamicPart) }
        waitUntil("the contact form, filled in") { texts(form()).containsAll(listOf("demo@example.com", "Dora", "Demo")) }
        fun withText(text: String) = ArrayList<View>().also { form().findViewsWithText(it, text, View.FIND_VIEWS_WITH_TEXT) }.single()
        (withText("Dora") as TextView).text = "Doris"
        // the address search, opened from the form, fills the address fields with the address picked
        withText("Adresse suchen").performClick()
        val request = shadowOf(profile).nextStartedActivityForResult
        val search = Robolectric.buildActivity(SearchAddressActivity::class.java, request.intent).setup().get()
        // it offers no "My location", which it has nothing to do with
        assertFalse(search.findViewById<View>(R.id.ivLocate).isShown)
        search.setSearchText("Musterstr")
        waitUntil("the address offered") { search.binding.rvResults.childCount > 0 }
        search.binding.rvResults.getChildAt(0).performClick()
        shadowOf(profile).receiveResult(request.intent, shadowOf(search).resultCode, shadowOf(search).resultIntent)
        val address = listOf("Musterstraße", "12", "4020")
        waitUntil("the address filled in") { texts(form()).containsAll(address) }
        profile.findViewById<View>(R.id.contentFrame).performClick()
        // saved, the profile shows again and greets with the changed name, and the form shows it and the address
        waitUntil("the profile") { screen() is ProfileFragment }
        assertTrue(profile.getString(R.string.account_salutation_user, "Doris Demo") in texts(profile.window.decorView))
        openContactData()
        waitUntil("the changed name and the address") { texts(form()).containsAll(address + "Doris") }
        assertTrue("Dora" !in texts(form()))
    }

    @Test
    fun job25_profileLegalRowsOpenTheServiceLinksUnderABar() {
        val profile = profileOfTheDemoCustomer()
        waitUntil("the profile") { current(profile, R.id.nav_host_profile) is ProfileFragment }
        // each opens the service menu's page from the app's server, in the web view with its bar
        for ((row, link) in listOf(R.string.account_terms to "terms", R.string.account_privacy to "privacy", R.string.account_imprint to "imprint")) {
            list(profile, R.id.recyclerTextList).row(profile.getString(row)).performClick()
            val page = shadowOf(profile).nextStartedActivity
            assertEquals(WebViewActivity::class.java.name, page.component!!.className)
            assertEquals(System.getProperty("upstream.server") + "service-link-$link", page.getStringExtra("url"))
            assertTrue(page.getBooleanExtra("showToolbar", false))
        }
    }
}
