package viewmodel

import android.content.Context
import androidx.lifecycle.ViewModel
import app.emv.ChallengeHandler
import app.emv.ThreeDsService
import app.ticketing.TicketingConfig
import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.api.model.salsa.payment.PaymentResponse
import at.upstream.common.Resource
import at.upstream.ticketing.ui.payment.PaymentOptionMode
import com.jakewharton.rxrelay3.BehaviorRelay
import config.AppComponent
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import io.reactivex.rxjava3.schedulers.Schedulers
import io.reactivex.rxjava3.subjects.BehaviorSubject
import payment.PaymentApi
import rx.extensions.plusAssign

/**
 * The payment state shared by the screens of one activity (options list, new option, pay,
 * ticket preview): the mode, the checkout, the chosen option and brand, the user's stored
 * payment options, the payment's answer and the 3-D Secure challenge handler of the chosen card.
 */
class PaymentViewModel(
    private val paymentApi: PaymentApi,
    private val ticketingConfig: TicketingConfig
) : ViewModel() {

    var mode: PaymentOptionMode = PaymentOptionMode.REGISTER
    var checkoutId: String = ""
    var paymentId: Long = -1

    /** The option that is paid with or registered; setting it opens the card's 3-D Secure transaction. */
    var selectedPaymentOption: PaymentOption? = null
        private set

    /** The brand picked on the new-option screen; an error resource clears the choice. */
    val selectedPaymentType: BehaviorSubject<Resource<PaymentOption.PaymentBrand>> = BehaviorSubject.create()

    /** The brands offered for the current mode. */
    val paymentBrands: BehaviorSubject<Set<PaymentOption.PaymentBrand>> = BehaviorSubject.create()

    val paymentOptionsSubject: BehaviorRelay<Resource<Set<PaymentOption>>> = BehaviorRelay.create()
    val payments: Observable<Resource<List<PaymentOption>>> = paymentOptionsSubject.map { resource -> resource.map { it.toList() } }

    val paymentResponseSubject: BehaviorRelay<Resource<PaymentResponse>> = BehaviorRelay.create()
    val paymentResponse: Observable<Resource<PaymentResponse>> = paymentResponseSubject

    var challengeHandler: ChallengeHandler? = null
        private set

    private val disposables = CompositeDisposable()

    /** Starts the 3-D Secure SDK for the card brands of both modes (once per process). */
    fun initialize(context: Context) {
        val brands = (ticketingConfig.paymentTypesPayment + ticketingConfig.paymentTypesRegister).map { it.name }
        ThreeDsService.getInstance().initialize(context, AppComponent.LIVE, brands)
    }

    /** Offers the brands of the mode and loads the user's stored options. */
    fun loadPaymentOptions() {
        paymentBrands.onNext(
            if (mode == PaymentOptionMode.PAY) ticketingConfig.paymentTypesPayment else ticketingConfig.paymentTypesRegister
        )
        paymentOptionsSubject.accept(Resource.loading(paymentOptionsSubject.value?.value))
        disposables += paymentApi.getPaymentOptions()
            .subscribeOn(Schedulers.io())
            .subscribe(
                { response -> paymentOptionsSubject.accept(Resource.success(response.paymentOptions.toSet())) },
                { error -> paymentOptionsSubject.accept(Resource.error(error, paymentOptionsSubject.value?.value)) }
            )
    }

    /** Deletes the option on the server, then drops it from the list. */
    fun removePaymentOption(paymentOption: PaymentOption) {
        disposables += paymentApi.deletePaymentOption(paymentOption.id)
            .subscribeOn(Schedulers.io())
            .subscribe(
                {
                    val remaining = paymentOptionsSubject.value?.value.orEmpty() - paymentOption
                    paymentOptionsSubject.accept(Resource.success(remaining))
                },
                { error -> paymentOptionsSubject.accept(Resource.error(error, paymentOptionsSubject.value?.value)) }
            )
    }

    /** A stored option chosen from the list. */
    fun selectPaymentOption(paymentOption: PaymentOption) {
        paymentOption(paymentOption)
    }

    /** A new option built on the new-option screen. */
    fun paymentOption(paymentOption: PaymentOption) {
        selectedPaymentOption = paymentOption
        challengeHandler?.closeService()
        challengeHandler = ThreeDsService.getInstance().createChallengeHandler(paymentOption.paymentBrand.name)
    }

    fun clearSelection() {
        selectedPaymentOption = null
        selectedPaymentType.onNext(Resource.empty())
        challengeHandler?.closeService()
        challengeHandler = null
    }

    /** Forgets the checkout, the choice and the last answer. */
    fun reset() {
        clearSelection()
        checkoutId = ""
        paymentId = -1
        paymentResponseSubject.accept(Resource.empty())
    }

    override fun onCleared() {
        disposables.clear()
        challengeHandler?.closeService()
        super.onCleared()
    }
}
