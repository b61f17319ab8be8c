package viewmodel

import android.app.Application
import app.ticketing.TicketingConfig
import at.upstream.api.model.salsa.payment.PaymentOption.PaymentBrand
import at.upstream.citymobil.di.HttpModule
import at.upstream.ticketing.di.TicketingFactoryProvider
import okhttp3.HttpUrl.Companion.toHttpUrl
import okhttp3.OkHttpClient
import okhttp3.Request
import org.junit.After
import org.junit.Assert.assertEquals
import org.junit.Assert.assertTrue
import org.junit.Test
import org.junit.runner.RunWith
import org.robolectric.RobolectricTestRunner
import org.robolectric.annotation.Config
import payment.PaymentOptionViewModelFactory
import server.StandInServer
import java.util.Base64
import java.util.concurrent.TimeUnit

/** The user's stored payment options, listed and deleted through the app's view model and API against the stand-in server. */
@RunWith(RobolectricTestRunner::class)
@Config(application = Application::class)
class PaymentOptionsTest {

    @After
    fun stop() = StandInServer.stop()

    @Test
    fun storedOptionIsListedAndDeleted() {
        val base = StandInServer.baseUrl(StandInServer.start(0))
        val login = OkHttpClient().newCall(Request.Builder().url(base + "beam/v2/token")
            .header("Authorization", "Basic " + Base64.getEncoder().encodeToString("app-key/demo@example.com:demo1234".toByteArray()))
            .build()).execute()
        val token = login.header("Authorization")!!
        val client = OkHttpClient.Builder()
            .addInterceptor { it.proceed(it.request().newBuilder().header("Authorization", token).build()) }.build()
        val api = TicketingFactoryProvider.provideConfig(base.toHttpUrl(), { client }, HttpModule().provideMoshi())
        val config = TicketingConfig("main", "city", paymentTypesRegister = sortedSetOf(PaymentBrand.VISA), paymentTypesPayment = sortedSetOf(PaymentBrand.VISA))
        // A card registered the way the pay screen registers it once the payment SDK completes the registration.
        val registered = api.registerPayment(api.preparePayment().blockingGet()).blockingGet()
        val viewModel = PaymentOptionViewModelFactory.create({ api }, { config }).get()

        viewModel.loadPaymentOptions()
        val listed = viewModel.payments.filter { it.isSuccess }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertEquals(listOf(registered.id), listed.value!!.map { it.id })
        assertEquals(setOf(PaymentBrand.VISA), viewModel.paymentBrands.value)

        viewModel.removePaymentOption(listed.value!!.single())
        viewModel.payments.filter { it.isSuccess && it.value!!.isEmpty() }.timeout(10, TimeUnit.SECONDS).blockingFirst()
        assertTrue(api.getPaymentOptions().blockingGet().paymentOptions.isEmpty())
    }
}
