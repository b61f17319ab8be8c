package at.upstream.ticketing.ui.payment

import android.content.ComponentName
import android.content.Intent
import android.net.Uri
import android.os.Looper
import android.view.View
import android.widget.EditText
import android.widget.TextView
import androidx.appcompat.app.AlertDialog
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.NavHostFragment
import androidx.recyclerview.widget.RecyclerView
import at.upstream.api.model.salsa.payment.PaymentOptionPreparation
import at.upstream.citymobil.App
import at.upstream.common.Resource
import at.upstream.linzmobil.R
import at.upstream.ticketing.di.DaggerBeamTicketingComponent
import at.upstream.ticketing.di.TicketingComponent
import at.upstream.ticketing.ui.profile.ProfileActivity
import at.upstream.ticketing.ui.profile.ProfileItemRepository
import at.upstream.ticketing.ui.ticketing.TicketsActivity
import at.upstream.ticketing.ui.ticketing.buy.TicketBuyFragment
import at.upstream.ticketing.ui.ticketing.buy.TicketPreviewFragment
import card.CardPaymentRequest
import com.google.android.material.textfield.TextInputLayout
import com.oppwa.mobile.connect.service.ConnectService
import org.junit.Assert.assertEquals
import org.junit.Assert.assertNotNull
import org.junit.Assert.assertNull
import org.junit.Assert.assertTrue
import org.junit.ClassRule
import org.junit.Rule
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.Robolectric
import org.robolectric.RobolectricTestRunner
import org.robolectric.RuntimeEnvironment
import org.robolectric.Shadows.shadowOf
import org.robolectric.shadows.ShadowDialog
import org.robolectric.shadows.ShadowLog
import testing.StandIn
import testing.StandIn.Companion.texts
import viewmodel.PaymentViewModel
import java.net.HttpURLConnection
import java.net.URL

/**
 * Job 23 from the app's start against the stand-in server, logged in as its demo customer: the
 * profile's payment options are listed, a card is checked, added and deleted; paying a ticket runs
 * through the payment-SDK stand-in to its unpaid answer.
 */
@RunWith(RobolectricTestRunner::class)
class PaymentJobTest {

    @get:Rule val closing = StandIn.Closing()

    companion object {
        @get:ClassRule @JvmStatic val server = StandIn()
    }

    /** Android hands a bound service's binder to the connection; Robolectric needs to be told which one. */
    private fun provider(binder: provider.ProviderBinder) {
        val app = RuntimeEnvironment.getApplication()
        shadowOf(app).setComponentNameAndServiceForBindService(ComponentName(app, ConnectService::class.java), binder)
    }

    private fun FragmentActivity.current(host: Int) =
        (supportFragmentManager.findFragmentById(host) as NavHostFragment).childFragmentManager.primaryNavigationFragment

    private fun FragmentActivity.list(id: Int) = findViewById<RecyclerView>(id).also {
        it.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY))
        it.layout(0, 0, 1080, 4000)
    }


    private fun RecyclerView.row(text: String) = (0 until childCount).map { getChildAt(it) }.firstOrNull { text in texts(it) }

    private fun FragmentActivity.type(id: Int, text: String) = findViewById<EditText>(id).setText(text)

    private fun FragmentActivity.error(id: Int) = findViewById<TextInputLayout>(id).error

    @Test
    fun job23_optionsListedCardCheckedAddedAndDeleted() {
        StandIn.loginAsDemo()
        provider(Robolectric.setupService(ConnectService::class.java).onBind(null) as provider.ProviderBinder)
        val profile = Robolectric.buildActivity(ProfileActivity::class.java).setup().get()
        // scroll to the payment options row
        profile.findViewById<RecyclerView>(R.id.recyclerTextList)
            .scrollToPosition(ProfileItemRepository.getItems(profile).indexOfFirst { it.key == R.id.profile_payment_options })
        profile.list(R.id.recyclerTextList).row(profile.getString(R.string.account_payment_options))!!.performClick()
        StandIn.waitUntil("the empty list") {
            profile.current(R.id.nav_host_profile) is PaymentOptionFragment && profile.findViewById<View>(R.id.epoxyListFooter).visibility == View.VISIBLE
        }

        val openCardForm = {
            profile.findViewById<View>(R.id.epoxyListTitle).performClick()
            StandIn.waitUntil("the brands") { profile.current(R.id.nav_host_profile) is NewPaymentOptionFragment && profile.list(R.id.rvPaymentMethods).childCount > 0 }
            profile.list(R.id.rvPaymentMethods).getChildAt(0).findViewById<View>(R.id.llPaymentMethod).performClick()
            StandIn.waitUntil("the card form") { profile.findViewById<View>(R.id.layoutCreditCard).visibility == View.VISIBLE }
        }
        openCardForm()

        // the form refuses a wrong number, expiry and CVC
        profile.type(R.id.etCardHolder, "Max Muster")
        profile.type(R.id.etCardNumber, "4111 1111 1111 1112")
        profile.type(R.id.etCardExpiry, "13/30")
        profile.type(R.id.etCvv, "12")
        profile.findViewById<View>(R.id.bContinue).performClick()
        StandIn.idle()
        assertNotNull(profile.error(R.id.tilCardNumber))
        assertNotNull(profile.error(R.id.tilCardExpiry))
        assertNotNull(profile.error(R.id.tilCvv))
        assertTrue(profile.current(R.id.nav_host_profile) is NewPaymentOptionFragment)

        // a right card: the stand-in provider refuses to register it, which the list says once
        val typeCard = {
            profile.type(R.id.etCardHolder, "Max Muster")
            profile.type(R.id.etCardNumber, "4111 1111 1111 1111")
            profile.type(R.id.etCardExpiry, "12/30")
            profile.type(R.id.etCvv, "123")
            profile.findViewById<View>(R.id.bContinue).performClick()
        }
        typeCard()
        val refused = profile.getString(R.string.global_error_generic)
        StandIn.waitUntil("the refusal") { profile.current(R.id.nav_host_profile) is PaymentOptionFragment && refused in texts(profile.window.decorView) }
        assertEquals(1, texts(profile.window.decorView).count { it == refused })

        // a provider that registers it: the card is listed with its last digits
        provider(RegisteringBinder())
        openCardForm()
        typeCard()
        StandIn.waitUntil("the card in the list") {
            profile.current(R.id.nav_host_profile) is PaymentOptionFragment && profile.list(R.id.epoxyList).childCount == 1
        }
        assertTrue(profile.getString(R.string.payment_option_card_ending, "1111") in texts(profile.list(R.id.epoxyList).getChildAt(0)))

        // and deleted
        val remove = profile.list(R.id.epoxyList).getChildAt(0).findViewById<TextView>(R.id.ivPaymentMethodRemove)
        assertEquals(profile.getString(R.string.global_button_delete), remove.text.toString())
        remove.performClick()
        (ShadowDialog.getLatestDialog() as AlertDialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick()
        StandIn.waitUntil("the empty list again") {
            profile.list(R.id.epoxyList).adapter!!.itemCount == 0 && profile.findViewById<View>(R.id.epoxyListFooter).visibility == View.VISIBLE
        }
    }

    @Test
    fun job23_payingWithAStoredCardReachesThe3dsSdkAndAnswersUnpaid() {
        StandIn.loginAsDemo()
        // the customer has a card stored, as a completed registration leaves it
        val ticketing = App.instance.components[TicketingComponent::class.java] as DaggerBeamTicketingComponent
        val payments = ticketing.paymentClient.get()
        val checkout = payments.preparePayment().blockingGet().checkoutId
        provideCard(checkout, "VISA", "4111111111111111")
        payments.registerPayment(PaymentOptionPreparation(checkout)).blockingGet()
        provider(Robolectric.setupService(ConnectService::class.java).onBind(null) as provider.ProviderBinder)
        val tickets = Robolectric.buildActivity(TicketsActivity::class.java).setup().get()
        val screen = { tickets.current(R.id.nav_host_tickets) }
        tickets.findViewById<View>(R.id.tabsFirstTab).performClick()
        StandIn.waitUntil("the offers") { tickets.list(R.id.tabsFirstList).row("Einzelfahrt") != null }
        tickets.list(R.id.tabsFirstList).row("Einzelfahrt")!!.performClick()
        // buying needs the customer's data, which the app loads after the login
        StandIn.waitUntil("the configurator and the customer") { screen() is TicketBuyFragment && ticketing.userRepository.get().customer() != null }
        tickets.findViewById<View>(R.id.ticketBuyContinue).performClick()
        StandIn.waitUntil("the stored card") { screen() is PaymentOptionFragment && tickets.list(R.id.epoxyList).childCount == 1 }
        tickets.list(R.id.epoxyList).getChildAt(0).performClick()
        StandIn.waitUntil("the preview with the card's line") {
            screen() is TicketPreviewFragment && tickets.getString(R.string.payment_option_card_ending, "1111") in texts(tickets.findViewById(R.id.tvPaymentOption))
        }
        val answers = ArrayList<Resource<*>>()
        ViewModelProvider(tickets)[PaymentViewModel::class.java].paymentResponse.subscribe { answers += it }
        tickets.findViewById<View>(R.id.tvBuy).performClick()
        StandIn.waitUntil("the payment") { screen() is PayUnityFragment }
        StandIn.waitUntil("the unpaid answer") { screen() is TicketBuyFragment }
        val answer = answers.filterIsInstance<Resource.Error<*>>().last()
        assertEquals("Payment error - status: PAYMENT_TRANSACTION_NOK", answer.error!!.message)

        // the payment screens started the 3-D Secure SDK, which stops at its first hidden string (the
        // service's class cannot initialise), so the card was paid without a 3-D Secure transaction
        StandIn.waitUntil("the 3-D Secure start") {
            ShadowLog.getLogsForTag("ThreeDsService").any { "3-D Secure SDK not loaded" in it.msg }
        }
        assertNull(ViewModelProvider(tickets)[PaymentViewModel::class.java].challengeHandler)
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

/** What a payment provider keeps of the card it took for a checkout, handed to the stand-in server, which stands in for the provider's backend too. */
fun provideCard(checkoutId: String, brand: String, number: String) {
    (URL(System.getProperty("upstream.server") + "salsa/payment/checkouts/$checkoutId/card").openConnection() as HttpURLConnection).run {
        requestMethod = "POST"
        doOutput = true
        outputStream.use { it.write("""{"paymentBrand":"$brand","number":"$number"}""".toByteArray()) }
        assertEquals(204, responseCode)
    }
}

/** Test code alone: a payment provider that completes card registrations, which the stand-in refuses. */
class RegisteringBinder : provider.ProviderBinder() {
    private var listener: payment.model.PaymentCallback? = null

    override fun attach(callback: payment.model.PaymentCallback) {
        listener = callback
    }

    override fun register(transaction: payment.model.PaymentRequest2) {
        val params = transaction.paymentParams as CardPaymentRequest
        provideCard(params.checkoutId, params.paymentBrand, params.number)
        transaction.setProcessingMode(payment.model.ProcessingMode.SYNC)
        android.os.Handler(Looper.getMainLooper()).post { listener!!.onTransactionCompleted(transaction) }
    }
}
