package payment

import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.api.model.salsa.payment.PaymentOptionPreparation
import at.upstream.api.model.salsa.payment.PaymentRequest
import at.upstream.api.model.salsa.payment.PaymentOptionsResponse
import at.upstream.api.model.salsa.payment.PaymentResponse
import io.reactivex.rxjava3.core.Completable
import io.reactivex.rxjava3.core.Single
import retrofit2.http.Body
import retrofit2.http.DELETE
import retrofit2.http.GET
import retrofit2.http.POST
import retrofit2.http.Path

/**
 * The payment backend: prepares a checkout (for registering a payment option, or for paying a
 * price), registers the option and verifies the payment of a checkout; lists and deletes the
 * user's stored payment options.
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

    @GET("salsa/payment/options")
    fun getPaymentOptions(): Single<PaymentOptionsResponse>

    @DELETE("salsa/payment/options/{id}")
    fun deletePaymentOption(@Path("id") id: String): Completable
}
