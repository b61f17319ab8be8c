package at.upstream.ticketing

import android.app.Application
import android.content.Intent
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.fragment.app.FragmentActivity
import androidx.recyclerview.widget.RecyclerView
import app.network.ComponentProvider
import app.network.HttpClientProvider
import app.search2.LocationSearchApi
import app.ticketing.TicketingConfig
import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.auth.beam.BeamAuthentication
import at.upstream.auth.di.AuthenticationModule
import at.upstream.auth.di.BeamAuthComponent
import at.upstream.citymobil.di.HttpModule
import at.upstream.common.Analytics
import at.upstream.common.ui.WebViewActivity
import at.upstream.linzmobil.R
import at.upstream.ticketing.di.DaggerBeamTicketingComponent
import at.upstream.ticketing.di.TicketingComponent
import at.upstream.ticketing.ui.profile.ProfileActivity
import at.upstream.ticketing.ui.profile.UserSettingsContactsFragment
import at.upstream.ticketing.ui.ticketing.TicketShopFragment
import at.upstream.ticketing.ui.ticketing.TicketsActivity
import at.upstream.ticketing.ui.ticketing.buy.TicketBuyFragment
import at.upstream.ticketing.ui.ticketing.buy.TicketPreviewFragment
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.tickets.TicketStatus
import org.threeten.bp.OffsetDateTime
import retrofit2.adapter.rxjava3.RxJava3CallAdapterFactory
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import retrofit2.Retrofit
import retrofit2.converter.moshi.MoshiConverterFactory
import server.StandInServer

/** The application of these tests: holds the auth and ticketing components the way the app's components map does. */
class TicketingTestApp : Application(), ComponentProvider {
    val map = HashMap<Class<*>, Any>()
    override fun getComponents(): MutableMap<Class<*>, Any> = map
}

/** Jobs 22, 24 and 25 against the stand-in server, logged in as its demo customer. */
@RunWith(RobolectricTestRunner::class)
@Config(application = TicketingTestApp::class)
class TicketingJobsTest {

    private lateinit var auth: BeamAuthComponent

    @Before
    fun wire() {
        val base = StandInServer.baseUrl(StandInServer.start(0)).toHttpUrl()
        val app = RuntimeEnvironment.getApplication() as TicketingTestApp
        val moshi = HttpModule().provideMoshi()
        val analytics = object : Analytics() {
            override fun setEnabled(enabled: Boolean) {}
            override fun logEvent(name: String, params: Bundle) {}
            override fun setUserProperty(name: String, value: Any?) {}
        }
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = if (chain.request().header("Authorization") == null) auth.session.authToken else null
            chain.proceed(if (token == null) chain.request() else chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        val http = object : HttpClientProvider {
            override fun getApiClient() = client
            override fun getImageClient() = client
            override fun getDownloadClient() = client
        }
        auth = AuthenticationModule.createAuthComponent(app, "app-key", base, http, moshi, analytics)
        app.map[BeamAuthComponent::class.java] = auth
        val search = Retrofit.Builder().baseUrl(base).client(client).addConverterFactory(MoshiConverterFactory.create(moshi))
            .addCallAdapterFactory(RxJava3CallAdapterFactory.create()).build().create(LocationSearchApi::class.java)
        val config = TicketingConfig("LL", "Linz", "0", false, setOf(PaymentOption.PaymentBrand.VISA), setOf(PaymentOption.PaymentBrand.PAYPAL), "linzmobil")
        app.map[TicketingComponent::class.java] = DaggerBeamTicketingComponent.factory()
            .create(app, "app-key", http, base, moshi, auth.navigator, auth.session, analytics, config, search)
        (auth.session as BeamAuthentication).loginUser("demo@example.com", "demo1234").blockingGet()
    }

    @After
    fun stop() = StandInServer.stop()

    private fun waitFor(what: String, condition: () -> Boolean) {
        val end = System.currentTimeMillis() + 15000
        while (!condition()) {
            assertTrue("timed out waiting for $what", System.currentTimeMillis() < end)
            Thread.sleep(50)
            shadowOf(Looper.getMainLooper()).idle()
        }
    }

    private fun texts(view: View): List<String> = when (view) {
        is TextView -> listOf(view.text.toString())
        is ViewGroup -> (0 until view.childCount).flatMap { texts(view.getChildAt(it)) }
        else -> emptyList()
    }

    private fun list(activity: FragmentActivity, id: Int) = activity.findViewById<RecyclerView>(id).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 4000)
    }

    private fun shop(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_tickets)!!
        .childFragmentManager.fragments.filterIsInstance<TicketShopFragment>().single()

    private fun current(activity: FragmentActivity) = activity.supportFragmentManager.findFragmentById(R.id.nav_host_tickets)!!
        .childFragmentManager.primaryNavigationFragment

    @Test
    fun job22_shopListsOffersAndBuyingOneLeavesAnUnpaidOrder() {
        val tickets = Robolectric.buildActivity(TicketsActivity::class.java).setup().get()
        waitFor("the offers") { texts(list(tickets, R.id.tabsFirstList)).contains("Einzelfahrt") }
        val offers = list(tickets, R.id.tabsFirstList)
        (0 until offers.childCount).map { offers.getChildAt(it) }.first { "Einzelfahrt" in texts(it) }.performClick()
        waitFor("the configurator") { current(tickets) is TicketBuyFragment }
        tickets.findViewById<View>(R.id.ticketBuyContinue).performClick()
        waitFor("the preview") { current(tickets) is TicketPreviewFragment }
        tickets.findViewById<View>(R.id.tvBuy).performClick()
        // the order exists on the server, unpaid: back in the hub the active tickets show it as pending
        waitFor("the hub") { current(tickets) is TicketShopFragment }
        tickets.findViewById<View>(R.id.tabsSecondTab).performClick()
        waitFor("the bought ticket, pending") { texts(list(tickets, R.id.tabsSecondList)).containsAll(listOf("Payment pending", "Einzelfahrt")) }
        // job 24 on the same order: the history lists it and a tap shows the ticket the server renders
        tickets.findViewById<View>(R.id.tabsThirdTab).performClick()
        waitFor("the history") { "Einzelfahrt" in texts(list(tickets, R.id.tabsThirdList)) }
        val history = list(tickets, R.id.tabsThirdList)
        (0 until history.childCount).map { history.getChildAt(it) }.first { "Einzelfahrt" in texts(it) }.performClick()
        waitFor("the rendered ticket") { shadowOf(tickets).nextStartedActivity?.component?.className == WebViewActivity::class.java.name }
    }

    @Test
    fun job24_activeTicketsShowThePendingTicketsOfTheTicketDatabase() {
        val from = OffsetDateTime.now().minusMinutes(5)
        val pending = Ticket(id = 77, title = "Wochenkarte", price = 17.8, vat = 10.0, validFrom = from, validTo = from.plusDays(7),
            ticketStatus = TicketStatus(2, TicketStatus.PAYMENT_PENDING))
        val tickets = Robolectric.buildActivity(TicketsActivity::class.java).setup().get()
        shop(tickets).ticketRepository.persistTickets(listOf(pending))
        tickets.findViewById<View>(R.id.tabsSecondTab).performClick()
        waitFor("the stored ticket") {
            shop(tickets).ticketRepository.loadPaymentPendingTickets()
            "Wochenkarte" in texts(list(tickets, R.id.tabsSecondList))
        }
    }

    @Test
    fun job25_profileShowsAndChangesTheContactData() {
        // The contact form reads the customer that the coordinator loads after the login.
        val app = RuntimeEnvironment.getApplication() as TicketingTestApp
        val coordinator = (app.map[TicketingComponent::class.java] as DaggerBeamTicketingComponent).userRepository.get()
        waitFor("the customer") { coordinator.customer() != null }
        val intent = Intent(RuntimeEnvironment.getApplication(), ProfileActivity::class.java).putExtra("openContactData", "openContactData")
        val profile = Robolectric.buildActivity(ProfileActivity::class.java, intent).setup().get()
        val form = { profile.findViewById<ViewGroup>(R.id.vgDynamicPart) }
        waitFor("the contact form, filled in") { texts(form()).containsAll(listOf("demo@example.com", "Dora", "Demo")) }
        val contacts = profile.supportFragmentManager.findFragmentById(R.id.nav_host_profile)!!
            .childFragmentManager.fragments.filterIsInstance<UserSettingsContactsFragment>().single()
        val firstName = ArrayList<View>().also { form().findViewsWithText(it, "Dora", View.FIND_VIEWS_WITH_TEXT) }.single() as TextView
        firstName.text = "Doris"
        profile.findViewById<View>(R.id.contentFrame).performClick()
        waitFor("the saved name") { contacts.beamTicketing.customer()?.firstname == "Doris" }
    }
}
