package at.upstream.ticketing.ui.payment

import android.app.Application
import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Bundle
import android.os.Looper
import android.view.View
import android.widget.EditText
import androidx.appcompat.app.AlertDialog
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import app.network.ComponentProvider
import app.network.HttpClientProvider
import app.search2.LocationSearchApi
import app.ticketing.TicketingConfig
import at.upstream.api.model.salsa.Price
import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.api.model.salsa.payment.PaymentOption.PaymentBrand
import at.upstream.api.model.salsa.payment.PaymentRequest
import at.upstream.auth.beam.BeamAuthentication
import at.upstream.auth.di.AuthenticationModule
import at.upstream.citymobil.di.HttpModule
import at.upstream.common.Analytics
import at.upstream.common.Resource
import at.upstream.linzmobil.R
import at.upstream.ticketing.di.DaggerBeamTicketingComponent
import at.upstream.ticketing.di.TicketingComponent
import at.upstream.ticketing.ui.ticketing.TicketsActivity
import com.google.android.material.textfield.TextInputLayout
import com.oppwa.mobile.connect.service.ConnectService
import io.reactivex.rxjava3.core.Single
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.Before
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.annotation.Config
import org.robolectric.shadows.ShadowDialog
import server.StandInServer
import viewmodel.PaymentViewModel

/** The application of these tests: holds the components the way the app's components map does. */
class PaymentTestApp : Application(), ComponentProvider {
    val map = HashMap<Class<*>, Any>()
    override fun getComponents(): MutableMap<Class<*>, Any> = map
}

/**
 * Job 23 against the stand-in server, logged in: payment options listed, a card checked, added and
 * deleted; paying runs through the payment-SDK stand-in to its unpaid answer. The app's start chain is
 * not in the build, so the auth and ticketing components are wired here as the app's modules wire them.
 */
@RunWith(RobolectricTestRunner::class)
@Config(application = PaymentTestApp::class)
class PaymentJobTest {

    private lateinit var api: payment.PaymentApi

    @Before
    fun wire() {
        val base = StandInServer.baseUrl(StandInServer.start(0)).toHttpUrl()
        val app = RuntimeEnvironment.getApplication() as PaymentTestApp
        val moshi = HttpModule().provideMoshi()
        val analytics = object : Analytics() {
            override fun setEnabled(enabled: Boolean) {}
            override fun logEvent(name: String, params: Bundle) {}
            override fun setUserProperty(name: String, value: Any?) {}
        }
        lateinit var session: BeamAuthentication
        val client = OkHttpClient.Builder().addInterceptor { chain ->
            val token = if (chain.request().header("Authorization") == null) session.authToken else null
            chain.proceed(if (token == null) chain.request() else chain.request().newBuilder().header("Authorization", "Bearer $token").build())
        }.build()
        val http = object : HttpClientProvider {
            override fun getApiClient() = client
            override fun getImageClient() = client
            override fun getDownloadClient() = client
        }
        val auth = AuthenticationModule.createAuthComponent(app, "app-key", base, http, moshi, analytics)
        session = auth.session as BeamAuthentication
        session.loginUser("demo@example.com", "demo1234").blockingGet()
        val config = TicketingConfig("main", "city", paymentTypesRegister = sortedSetOf(PaymentBrand.VISA, PaymentBrand.MASTER),
            paymentTypesPayment = sortedSetOf(PaymentBrand.VISA, PaymentBrand.EPS), appLinkScheme = "linzmobil")
        val noSearch = object : LocationSearchApi {
            override fun searchLocation(request: at.upstream.citymobil.api.model.location.request.LocationRequest) = Single.never<at.upstream.citymobil.api.model.location.LocationResponse>()
        }
        val ticketing = DaggerBeamTicketingComponent.factory().create(app, "app-key", http, base, moshi, auth.navigator, session, analytics, config, noSearch)
        app.map[TicketingComponent::class.java] = ticketing
        api = at.upstream.ticketing.di.TicketingFactoryProvider.provideConfig(base, { client }, moshi)
        // Android hands a bound service's binder to the connection; Robolectric needs to be told which one.
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ConnectService::class.java),
            Robolectric.setupService(ConnectService::class.java).onBind(null))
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

    private fun PaymentActivity.current() =
        (supportFragmentManager.findFragmentById(R.id.nav_host_payment) as NavHostFragment).childFragmentManager.fragments.first()

    private fun PaymentActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun PaymentActivity.error(id: Int) = findViewById<TextInputLayout>(id).error

    @Test
    fun job23_optionsListedCardCheckedAddedAndDeleted() {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ConnectService::class.java), RegisteringBinder())
        val activity = Robolectric.buildActivity(PaymentActivity::class.java).setup().get()
        waitFor("the empty list") { activity.findViewById<View>(R.id.epoxyListFooter).visibility == View.VISIBLE }

        activity.findViewById<View>(R.id.epoxyListTitle).performClick()
        waitFor("the brands") { activity.current() is NewPaymentOptionFragment && activity.findViewById<RecyclerView>(R.id.rvPaymentMethods).adapter?.itemCount == 2 }
        activity.findViewById<RecyclerView>(R.id.rvPaymentMethods).getChildAt(0).findViewById<View>(R.id.llPaymentMethod).performClick()
        waitFor("the card form") { activity.findViewById<View>(R.id.layoutCreditCard).visibility == View.VISIBLE }

        // a wrong number, expiry and CVC are refused
        activity.type(R.id.etCardHolder, "Max Muster")
        activity.type(R.id.etCardNumber, "4111 1111 1111 1112")
        activity.type(R.id.etCardExpiry, "13/30")
        activity.type(R.id.etCvv, "12")
        activity.findViewById<View>(R.id.bContinue).performClick()
        shadowOf(Looper.getMainLooper()).idle()
        assertNotNull(activity.error(R.id.tilCardNumber))
        assertNotNull(activity.error(R.id.tilCardExpiry))
        assertNotNull(activity.error(R.id.tilCvv))
        assertTrue(activity.current() is NewPaymentOptionFragment)

        // a right card is registered and listed
        activity.type(R.id.etCardNumber, "4111 1111 1111 1111")
        activity.type(R.id.etCardExpiry, "12/30")
        activity.type(R.id.etCvv, "123")
        activity.findViewById<View>(R.id.bContinue).performClick()
        val list = { activity.findViewById<RecyclerView>(R.id.epoxyList) }
        waitFor("the card in the list") { activity.current() is PaymentOptionFragment && list().childCount == 1 }
        assertEquals(1, api.getPaymentOptions().blockingGet().paymentOptions.size)

        // and deleted
        list().getChildAt(0).findViewById<View>(R.id.ivPaymentMethodRemove).performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        waitFor("the empty list again") { list().adapter!!.itemCount == 0 && activity.findViewById<View>(R.id.epoxyListFooter).visibility == View.VISIBLE }
        assertTrue(api.getPaymentOptions().blockingGet().paymentOptions.isEmpty())
    }

    @Test
    fun job23_payingAnswersUnpaid() {
        val activity = Robolectric.buildActivity(PaymentActivity::class.java).setup().get()
        val viewModel = ViewModelProvider(activity, activity.current().let { (it as PaymentOptionFragment).viewModelFactory })[PaymentViewModel::class.java]
        // the purchase has prepared its checkout and chosen a card
        viewModel.checkoutId = api.preparePayment(PaymentRequest(Price(gross = 250, currency = Price.Currency.EURO_CENT))).blockingGet().checkoutId
        viewModel.mode = PaymentOptionMode.PAY
        viewModel.paymentOption(PaymentOption(paymentBrand = PaymentBrand.VISA, card = at.upstream.api.model.salsa.payment.Card(
            holder = "Max Muster", number = "4111111111111111", expiryMonth = "12", expiryYear = "2030", cvc = "123")))
        (activity.supportFragmentManager.findFragmentById(R.id.nav_host_payment) as NavHostFragment).navController.navigate(R.id.payUnityFragment)

        waitFor("the payment's answer") { viewModel.paymentResponseSubject.value != null }
        val answer = viewModel.paymentResponseSubject.value!!
        assertTrue(answer is Resource.Error)
        assertEquals("Payment error - status: PAYMENT_TRANSACTION_NOK", (answer as Resource.Error).error.message)
        assertNull(viewModel.challengeHandler)
    }

    @Test
    fun job23_browserReturnGoesBackToTheTickets() {
        val redirect = Robolectric.buildActivity(RedirectActivity::class.java,
            Intent(Intent.ACTION_VIEW, Uri.parse("linzmobil://payment?id=co-1"))).setup().get()
        val next = shadowOf(redirect).nextStartedActivity
        assertEquals(TicketsActivity::class.java.name, next.component!!.className)
        assertEquals("co-1", next.data!!.getQueryParameter("id"))
        assertTrue(redirect.isFinishing)
    }
}

/** Test code alone: a payment provider that completes card registrations, which the stand-in refuses. */
class RegisteringBinder : provider.ProviderBinder() {
    private var listener: payment.model.PaymentCallback? = null

    override fun attach(callback: payment.model.PaymentCallback) {
        listener = callback
    }

    override fun register(transaction: payment.model.PaymentRequest2) {
        transaction.setProcessingMode(payment.model.ProcessingMode.SYNC)
        android.os.Handler(Looper.getMainLooper()).post { listener!!.onTransactionCompleted(transaction) }
    }
}
