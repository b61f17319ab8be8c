package payment

import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.api.model.salsa.payment.PaymentOptionPreparation
import at.upstream.api.model.salsa.payment.PaymentRequest
import at.upstream.api.model.salsa.payment.PaymentResponse
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.GET
import retrofit2.http.POST

/**
 * The payment backend: prepares a checkout (for registering a payment option, or for paying a
 * price), registers the option and verifies the payment of a checkout.
 */
interface PaymentApi {

    @GET("salsa/payment/prepare")
    fun preparePayment(): Single<PaymentOptionPreparation>

    @POST("salsa/payment/prepare")
    fun preparePayment(@Body request: PaymentRequest): Single<PaymentOptionPreparation>

    @POST("salsa/payment/register")
    fun registerPayment(@Body preparation: PaymentOptionPreparation): Single<PaymentOption>

    @POST("salsa/payment/verify")
    fun verifyPayment(@Body preparation: PaymentOptionPreparation): Single<PaymentResponse>
}
