/*
 * Runs one payment step against a payment service that the fragment binds to. onResume either
 * handles a shopper returning from a browser redirect, or starts and binds ConnectService. The
 * ServiceConnection attaches this fragment as the binder's PaymentCallback, stores the binder, and
 * then submits the checkout id and pays or registers, depending on the shared mode. The binder
 * reports back through onTransactionCompleted and onTransactionFailed. Those calls lead to a 3-D
 * Secure challenge, a backend register or verify call, or a browser redirect, and they always
 * switch the mode to VERIFY so a later resume checks status instead of paying again. Results are
 * published on PaymentViewModel subjects, and failures also reach the ticket subject before the
 * back stack is popped.
 */
package at.upstream.ticketing.ui.payment

import android.app.Activity
import android.content.ComponentName
import android.content.Context
import android.content.ContextWrapper
import android.content.Intent
import android.content.ServiceConnection
import android.net.Uri
import android.os.Bundle
import android.os.IBinder
import androidx.activity.OnBackPressedCallback
import androidx.browser.customtabs.CustomTabsIntent
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import payment.PaymentApi
import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.api.model.salsa.payment.PaymentOptionPreparation
import at.upstream.api.model.salsa.payment.PaymentResponse
import at.upstream.common.Resource
import at.upstream.common.base.BaseFragment
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import app.ui.binding2.ProgressTextBinding
import at.upstream.ticketing.di.TicketingCoordinator
import at.upstream.ticketing.di.ticketingComponent
import at.upstream.ticketing.ui.ticketing.TicketViewModel
import at.upstream.ticketing.ui.ticketing.TicketsActivity
import card.CardPaymentRequest
import com.oppwa.mobile.connect.exception.PaymentException
import com.oppwa.mobile.connect.service.ConnectService
import app.ticketing.TicketingConfig
import rx.extensions.plusAssign
import payment.error.ErrorMessages
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.schedulers.Schedulers
import javax.inject.Inject
import payment.card.BrandsValidation
import payment.card.CheckoutInfo
import payment.card.ImageMap
import payment.card.PaymentParams
import provider.ProviderBinder
import app.emv.ChallengeCallback
import app.emv.ChallengeHandler
import timber.log.Timber
import token.TokenPaymentRequest
import payment.model.ProviderConfig
import payment.model.PaymentCallback
import payment.model.PaymentRequest2
import payment.model.ProcessingMode
import viewmodel.PaymentViewModel

/**
 * Both view models come from the activity, so mode, checkoutId, paymentId, the selected option and
 * challengeHandler are shared with the screens this fragment pops back to, and those screens read
 * the published results.
 */
class PayUnityFragment : BaseFragment(R.layout.fragment_pay_unity), PaymentCallback {

    /** reference to ViewBinding of the UI*/
    private val binding: ProgressTextBinding by viewBinding(ProgressTextBinding::bind)

    /**
     * Set by injectPayUnityFragment in onAttach and used for the backend register and verify
     * calls.
     */
    @Inject
    lateinit var paymentApi: PaymentApi

    /**
     * Supplies paymentTypesPayment, appLinkScheme and paymentMerchantPrefix.
     */
    @Inject
    lateinit var ticketingConfig: TicketingConfig

    /**
     * Read only to find the customer's username for card requests.
     */
    @Inject
    lateinit var beamTicketing: TicketingCoordinator

    private lateinit var paymentViewModel: PaymentViewModel
    private lateinit var ticketViewModel: TicketViewModel
    /**
     * Becomes true only when popping the back stack threw. Until then the back callback consumes
     * every press and does nothing.
     */
    private var popFailed = false
    lateinit var shopperResultUrl: String

    /**
     * Stays null until onServiceConnected has finished its setup, and is null again after a
     * disconnect. While it is null, the ?. calls for pay, register and verify do nothing.
     */
    @Volatile
    private var providerBinder: ProviderBinder? = null
        @Synchronized set

    /**
     * Set when onResume binds the service and cleared by onStop, so unbindService runs only after
     * a bind.
     */
    @Volatile
    private var serviceBound: Boolean = false
        @Synchronized set

    private val connection = object : ServiceConnection {
        @Synchronized
        override fun onServiceConnected(name: ComponentName, service: IBinder) {
            // A binder of any other type is logged and dropped. providerBinder stays null and no
            // payment step starts.
            val binder = service as? ProviderBinder
            if (binder == null) {
                logPaymentError(Throwable("Service IProviderBinder null"))
                return
            }
            // Attached before any request, so the PaymentCallback methods below receive the
            // binder's events.
            binder.attach(this@PayUnityFragment)
            try {
                val envDefault = "prod"
                val paymentEnv =
                    if ("prod" == envDefault) ProviderConfig.Environment.LIVE else ProviderConfig.Environment.TEST
                binder.setEnvironment(paymentEnv)
                paymentViewModel.selectedPaymentOption?.let {
                    // reload the options when the selected brand is not one of the configured payment types
                    if (!ticketingConfig.paymentTypesPayment.contains(it.paymentBrand)) {
                        paymentViewModel.loadPaymentOptions()
                    }
                }
                // Stored only after the environment is set, because processPaymentByMode reaches
                // the binder through this field.
                providerBinder = binder
                processPaymentByMode()
            } catch (e: PaymentException) {
                logPaymentError(e)
                verifyCheckout(paymentViewModel.checkoutId)
            }
        }

        @Synchronized
        override fun onServiceDisconnected(name: ComponentName) {
            Timber.d("onServiceDisconnected $name")
            // Later pay, register or verify calls are skipped until a new connection sets the
            // binder again.
            providerBinder = null
        }
    }

    /**
     * Confirms a card registration with the backend. On success the returned option is added to
     * the options list, the selection is cleared and the fragment pops to the options screen.
     * Errors go to handlePaymentFailure.
     */
    private fun registerCheckout(checkoutId: String) {
        // The idling counter goes up on subscribe and down on terminate, so Espresso waits for
        // this request.
        destroyDisposables += paymentApi.registerPayment(PaymentOptionPreparation(checkoutId))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doOnTerminate { EspressoIdlingResource.decrement() }
            .doOnSuccess { response ->
                addPaymentMethod(response)
                // Runs on the io thread as part of doOnSuccess, before observeOn moves to the main
                // thread.
                paymentViewModel.clearSelection()
            }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                {
                    // Passes no throwable, so this success path publishes no error.
                    navigateBackWithError(R.id.paymentOptionsFragment)
                },
                { Throwable ->
                    handlePaymentFailure(Throwable)
                })
    }

    /**
     * The checkoutId can come from the binder, a redirect query or an activity result, and
     * paymentId comes from the view model. OK and PENDING both count as success, and NOK becomes a
     * failure. Any other status, or a missing transaction, matches no branch, so nothing is
     * published and the fragment stays open.
     */
    private fun verifyCheckout(checkoutId: String) {
        destroyDisposables += paymentApi.verifyPayment(PaymentOptionPreparation(checkoutId, paymentViewModel.paymentId))
            .subscribeOn(Schedulers.io())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doOnTerminate { EspressoIdlingResource.decrement() }
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { paymentResponse ->
                    when (paymentResponse.paymentTransaction?.status) {
                        "PAYMENT_TRANSACTION_OK" -> {
                            Timber.i("payment success: $paymentResponse")
                            onPaymentSucceeded(paymentResponse)
                        }
                        "TRANSACTION_PAYMENT_PENDING" -> {
                            Timber.i("payment pending: $paymentResponse")
                            onPaymentSucceeded(paymentResponse)
                        }
                        "PAYMENT_TRANSACTION_NOK" -> {
                            handlePaymentFailure(Throwable("Payment error - status: ${paymentResponse.paymentTransaction?.status}"))
                        }
                    }
                }, { Throwable ->
                    handlePaymentFailure(Throwable)

                })
    }

    /**
     * The option is recorded first, then success is published, and then the fragment navigates up
     * one level.
     */
    private fun onPaymentSucceeded(paymentResponse: PaymentResponse) {
        addPaymentMethod(paymentResponse.paymentOption)
        paymentViewModel.paymentResponseSubject.accept(Resource.success(paymentResponse))
        findNavController().navigateUp()
    }

    /**
     * Only options with a registrationId are added. The current list is copied into a set, so an
     * option equal to one already listed is not doubled. If no list is loaded yet,
     * Resource.success(null) is published.
     */
    private fun addPaymentMethod(paymentOption: PaymentOption?) {
        paymentOption?.let { selectedOption ->
            if (selectedOption.registrationId != null) {
                val selectedPaymentOptions: MutableSet<PaymentOption>? =
                    paymentViewModel.paymentOptionsSubject.value?.value?.toMutableSet()
                selectedPaymentOptions?.add(selectedOption)
                paymentViewModel.paymentOptionsSubject.accept(Resource.success(selectedPaymentOptions))
            }
        } ?: logPaymentError(Throwable("addPaymentMethod - paymentOption null"))
    }

    /**
     * checkoutId, paymentId and the brand name (empty when nothing is selected) are set as
     * analytics user properties, then the throwable is logged.
     */
    private fun logPaymentError(throwable: Throwable) {
        with(analytics) {
            setUserProperty("checkoutId", paymentViewModel.checkoutId)
            setUserProperty("paymentId", paymentViewModel.paymentId)
            setUserProperty("payment_method", paymentViewModel.selectedPaymentOption?.paymentBrand?.name.orEmpty())
        }
        Timber.e(throwable)
    }

    @Synchronized
    private fun processPaymentByMode() {
        // In REGISTER and PAY the checkout id is submitted to the binder first, then the request
        // is sent. VERIFY does nothing here because onResume already starts verifyCheckout in that
        // mode.
        when (paymentViewModel.mode) {
            PaymentOptionMode.REGISTER -> {
                submitCheckoutId(paymentViewModel.checkoutId)
                registerPaymentOption(paymentViewModel.checkoutId, paymentViewModel.selectedPaymentOption)
            }
            PaymentOptionMode.PAY -> {
                submitCheckoutId(paymentViewModel.checkoutId)
                payWithOption(paymentViewModel.checkoutId, paymentViewModel.selectedPaymentOption)
            }
            PaymentOptionMode.VERIFY -> {
                Timber.i("verifyPayment")
            }
        }
    }

    override fun onAttach(context: Context) {
        // Injection and both view model lookups run before super.onAttach, so the lifecycle code
        // that follows finds them set.
        ticketingComponent().injectPayUnityFragment(this)
        paymentViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[PaymentViewModel::class.java]
        ticketViewModel = ViewModelProvider(requireActivity(), viewModelFactory)[TicketViewModel::class.java]
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // The callback is always enabled, so back presses never leave the payment screen unless
        // popFailed is set.
        requireActivity().onBackPressedDispatcher.addCallback(
            this,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() {
                    if (popFailed) {
                        navigateBackWithError()
                    }
                }
            }
        )
        shopperResultUrl = ticketingConfig.appLinkScheme + "://payment"
    }

    override fun onResume() {
        super.onResume()
        // The pending intent is taken from TicketsActivity and cleared there, so the same redirect
        // is handled only once.
        var pendingIntentData: Uri? = null
        requireActivity().let { activity ->
            if (activity is TicketsActivity) {
                pendingIntentData = activity.pendingIntent?.data
                activity.pendingIntent = null
            }
        }
        //handles shopper return from browser redirect
        pendingIntentData?.let {
            if (it.toString().startsWith(shopperResultUrl)) {
                val checkoutId = it.getQueryParameter("id")
                if (checkoutId != null) {
                    verifyCheckout(checkoutId)
                } else {
                    handlePaymentFailure()
                }
                return
            }
        }
        // The service is started and then bound with BIND_AUTO_CREATE. The connection callback
        // arrives later and runs processPaymentByMode.
        val intent = Intent(requireActivity(), ConnectService::class.java)
        ContextWrapper(requireActivity()).run {
            startService(intent)
            bindService(intent, connection, Context.BIND_AUTO_CREATE)
        }
        serviceBound = true
        // VERIFY mode checks the backend right away, while the bound service only attaches and
        // sets the environment.
        when (paymentViewModel.mode) {
            PaymentOptionMode.REGISTER -> binding.statusText.setText(R.string.payment_status_register)
            PaymentOptionMode.PAY -> binding.statusText.setText(R.string.payment_status_pay)
            PaymentOptionMode.VERIFY -> verifyCheckout(paymentViewModel.checkoutId)
        }
    }

    /**
     * Leaving for a browser or another activity stops the fragment, so the service is unbound and
     * stopped here. Resuming binds it again, and because the mode is VERIFY by then, no second
     * payment is sent.
     */
    override fun onStop() {
        super.onStop()
        if (serviceBound) {
            ContextWrapper(requireActivity()).run {
                unbindService(connection)
                stopService(Intent(requireActivity(), ConnectService::class.java))
            }
            serviceBound = false
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // requestCode is ignored. A cancel fails the payment, and any other result needs a
        // "payment_data_id" extra to be verified.
        if (resultCode == Activity.RESULT_CANCELED) {
            handlePaymentFailure()
        } else {
            val checkoutId = data?.getStringExtra("payment_data_id")
            if (data != null && checkoutId != null) {
                verifyCheckout(checkoutId)
            } else {
                handlePaymentFailure()
            }
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    /**
     * publishes the error and navigates back to the screen that started the payment
     */
    private fun handlePaymentFailure(throwable: Throwable? = null) {
        // When throwable is non-null, navigateBackWithError afterwards replaces this ticket error
        // with loading of the last ticket value. With a null throwable, the error stays. The screen
        // returned to shows the payment's error once and resets it.
        paymentViewModel.paymentResponseSubject.accept(Resource.error(throwable))
        ticketViewModel.getTicketSubject().accept(Resource.error(throwable))
        // Registration returns to the options screen, and every other mode returns to ticket
        // purchase.
        when (paymentViewModel.mode) {
            PaymentOptionMode.REGISTER -> navigateBackWithError(R.id.paymentOptionsFragment, throwable)
            else -> navigateBackWithError(R.id.ticketPurchaseFragment, throwable)
        }
    }

    /**
     * With a destination, popBackStack(dest, false) keeps that destination on top. If the
     * destination is not on the stack the call returns false, which is not null, so no other pop
     * happens. With no destination, exactly one entry is popped.
     */
    private fun navigateBackWithError(navDestination: Int? = null, throwable: Throwable? = null) {
        if (throwable != null) {
            paymentViewModel.paymentResponseSubject.accept(Resource.error(throwable))
            val value = ticketViewModel.getTicketSubject().value?.value
            ticketViewModel.getTicketSubject().accept(Resource.loading(value))
        }
        try {
            val poppedSuccessfully = navDestination?.let {
                findNavController().popBackStack(it, false)
            }
            if (poppedSuccessfully == null) {
                findNavController().popBackStack()
            }
        } catch (popStackException: Exception) {
            logPaymentError(popStackException)
            popFailed = true
        }
    }

    //region PaymentCallback
    override fun onPaymentConfigFailed(paymentError: ErrorMessages) {
        // No throwable is passed, so the ticket subject keeps the error state.
        logPaymentError(Throwable("paymentConfigRequestFailed $paymentError"))
        handlePaymentFailure()
    }

    override fun onCheckoutInfoReady(checkoutInfo: CheckoutInfo) {
        checkoutInfo.process()
    }

    override fun onPaymentIdle() {
        //Not Implemented
    }

    override fun onPaymentErrorIgnored(paymentError: ErrorMessages) {
        //Not Implemented
    }

    override fun onImagesRequested(imagesRequest: ImageMap) {
        //Not Implemented
    }

    override fun onBrandsValidated(brandsValidation: BrandsValidation) {
        //Not Implemented
    }

    /**
     * When recurringInfo requires a challenge, the transaction is processed only after the
     * challenge completes. If no challengeHandler is set, nothing at all happens for this
     * transaction. challengeUrl must be non-null whenever a challenge is required, because !!
     * throws otherwise.
     */
    override fun onTransactionCompleted(transaction: PaymentRequest2) {
        Timber.d("payment - transactionCompleted - ${transaction.processingMode}")
        val recurringInfo = transaction.recurringInfo
        if (recurringInfo != null && recurringInfo.isChallengeRequired) {
            paymentViewModel.challengeHandler?.let { challengeHandler: ChallengeHandler ->
                val challengeUrl = recurringInfo.challengeUrl!!
                challengeHandler.startChallenge(
                    requireActivity(),
                    challengeUrl,
                    object : ChallengeCallback {
                        override fun onChallengeCompleted(completionEvent: ChallengeCallback.CompletionEvent) {
                            // skipVerify is true here, so a synchronous PAY does not call
                            // verifyCheckout after the challenge. REGISTER still confirms the
                            // registration.
                            processTransaction(transaction, true)
                            Timber.d("3DS challenge complete ")
                        }

                        override fun onChallengeError(errorEvent: ChallengeCallback.ErrorEvent) {
                            handlePaymentFailure()
                            Timber.e("3DS challenge error ")
                        }

                        override fun onCancel() {
                            handlePaymentFailure()
                            Timber.d("3DS challenge canceled ")
                        }
                    })
            }
        } else {
            processTransaction(transaction)
        }
    }

    /**
     * REGISTER confirms on the backend. A synchronous PAY verifies unless skipVerify is set, and
     * an asynchronous PAY opens the redirect. For example, an ASYNC PayPal payment opens a Custom
     * Tab, the fragment stops, and the return link is then handled in onResume.
     */
    private fun processTransaction(transactionRequest: PaymentRequest2, skipVerify: Boolean = false) {
        when (paymentViewModel.mode) {
            PaymentOptionMode.REGISTER -> {
                val checkoutId = transactionRequest.paymentParams.checkoutId
                registerCheckout(checkoutId)
            }
            PaymentOptionMode.PAY -> if (transactionRequest.processingMode == ProcessingMode.SYNC) {
                if (!skipVerify) {
                    val checkoutId = transactionRequest.paymentParams.checkoutId
                    verifyCheckout(checkoutId)
                }
            } else {
                startAsyncPayment(transactionRequest)
            }
            PaymentOptionMode.VERIFY -> Timber.i("transactionCompleted - verifyPayment")
        }
        // Set in every mode, so a resume or reconnection after this point only verifies.
        paymentViewModel.mode = PaymentOptionMode.VERIFY
    }

    override fun onTransactionFailed(
        transaction: PaymentRequest2,
        paymentError: ErrorMessages
    ) {
        // The failure is logged, but the backend status of the checkout decides the outcome.
        logPaymentError(Throwable("transactionFailed $paymentError"))
        val checkoutId = transaction.paymentParams.checkoutId
        verifyCheckout(checkoutId)
        paymentViewModel.mode = PaymentOptionMode.VERIFY
    }

    private fun openRedirectUrl(redirectUrl: String) {
        // The page opens in a Custom Tab. The return is expected through the app link that
        // onResume reads from TicketsActivity.
        CustomTabsIntent.Builder().build().also { customTabsIntent ->
            customTabsIntent.launchUrl(requireContext(), Uri.parse(redirectUrl))
        }
    }

    private fun startAsyncPayment(transactionRequest: PaymentRequest2?) {
        transactionRequest?.redirectUrl?.let { redirectUrl ->
            openRedirectUrl(redirectUrl)
        } ?: run {
            // A missing redirect URL publishes no result and only navigates up one level.
            logPaymentError(Throwable(" asyncPayment - redirect url was empty "))
            findNavController().navigateUp()
        }
    }

    //endregion PaymentCallback

    @Synchronized
    private fun payWithOption(checkoutId: String, paymentOption: PaymentOption?) {
        // The idling counter is decremented in finally right after pay returns, so Espresso waits
        // for the call itself and not for the callback. A PaymentException leads to a backend
        // verify, not to an immediate failure.
        paymentOption?.let {
            val transactionRequest = buildPaymentTransaction(checkoutId, paymentOption)
            try {
                EspressoIdlingResource.increment()
                providerBinder?.pay(transactionRequest)
            } catch (e: PaymentException) {
                logPaymentError(e)
                verifyCheckout(checkoutId)
            } finally {
                EspressoIdlingResource.decrement()
            }
        } ?: run { // reached when no payment option is selected or no provider is bound
            logPaymentError(Throwable("PayUnityFragment - pay - paymentOption null"))
            handlePaymentFailure()
        }
    }

    /**
     * A stored option (registrationId set) becomes a token request carrying the challenge token.
     * EPS and PAYPAL send only the checkout id and brand name. Every other brand becomes a card
     * request.
     */
    private fun buildPaymentTransaction(checkoutId: String, paymentOption: PaymentOption): PaymentRequest2 {
        val registrationId = paymentOption.registrationId
        val paymentParams = if (registrationId != null) {
            TokenPaymentRequest(
                checkoutId,
                registrationId,
                paymentOption.paymentBrand.name
            ).apply {
                setToken(paymentViewModel.challengeHandler?.token)
            }
        } else {
            when (paymentOption.paymentBrand) {
                PaymentOption.PaymentBrand.EPS,
                PaymentOption.PaymentBrand.PAYPAL,
                -> PaymentParams(checkoutId, paymentOption.paymentBrand.name)
                else -> buildCardPayment(
                    checkoutId,
                    paymentOption,
                    paymentOption.register,
                    paymentViewModel.challengeHandler
                )
            }
        }
        // The merchant transaction id is the prefix followed by the ticket id converted with
        // toLong(), so a prefix "X-" and id 42 give "X-42". It is added only when a ticket is
        // loaded.
        ticketViewModel.getTicketSubject().value?.value?.id?.let {
            paymentParams.addParam("merchantTransactionId", ticketingConfig.paymentMerchantPrefix + it.toLong())
        }

        paymentParams.setReturnUrl(shopperResultUrl)

        return PaymentRequest2(paymentParams)
    }

    private fun buildCardPayment(
        checkoutId: String,
        paymentOption: PaymentOption,
        register: Boolean? = null,
        challengeHandler: ChallengeHandler? = null,
    ): CardPaymentRequest {
        // An option without card data throws NullPointerException. payWithOption and
        // registerPaymentOption catch only PaymentException, so that exception is not caught
        // there.
        paymentOption.card?.run {
            // A missing card number is sent as an empty string.
            val request = CardPaymentRequest(
                checkoutId,
                paymentOption.paymentBrand.name,
                number ?: "",
                holder,
                expiryMonth,
                expiryYear,
                cvc
            )

            if (challengeHandler != null) {
                request.setToken(challengeHandler.token)
            }
            // The first tenant user's username, when present, is sent as the customer email.
            beamTicketing.customer()?.firstTenantUser?.run {
                username?.let {
                    request.addParam("customer.email", it)
                }
            }

            // A null flag leaves the register setting untouched. Registration passes null.
            if (register != null) {
                request.setRegisterPayment(register)
            }
            return request
        } ?: throw NullPointerException()
    }

    @Synchronized
    private fun registerPaymentOption(checkoutId: String, paymentOption: PaymentOption?) {
        // Unlike payWithOption, a PaymentException here fails at once and does not verify the
        // checkout.
        paymentOption?.let {
            val transactionRequest = buildRegistrationTransaction(checkoutId, paymentOption)
            try {
                EspressoIdlingResource.increment()
                providerBinder?.register(transactionRequest)
            } catch (e: PaymentException) {
                logPaymentError(e)
                handlePaymentFailure()
            } finally {
                EspressoIdlingResource.decrement()
            }
        } ?: run { // reached when no payment option is selected or no provider is bound
            logPaymentError(Throwable("PayUnityFragment - register - paymentOption null"))
            handlePaymentFailure()
        }
    }

    private fun buildRegistrationTransaction(checkoutId: String, paymentOption: PaymentOption): PaymentRequest2 {
        // Always built as a card request whatever the brand, so the selected option must carry
        // card data.
        val paymentParams: PaymentParams = buildCardPayment(
            checkoutId,
            paymentOption,
            register = null,
            paymentViewModel.challengeHandler
        )
        paymentParams.setReturnUrl(shopperResultUrl)
        ticketViewModel.getTicketSubject().value?.value?.id?.let {
            paymentParams.addParam("merchantTransactionId", ticketingConfig.paymentMerchantPrefix + it.toLong())
        }
        return PaymentRequest2(paymentParams)
    }

    @Synchronized
    private fun submitCheckoutId(checkoutId: String) {
        // Calls the binder's verify with the checkout id before pay or register is sent. A
        // PaymentException publishes a failure and pops back.
        try {
            EspressoIdlingResource.increment()
            providerBinder?.verify(checkoutId)
        } catch (e: PaymentException) {
            logPaymentError(e)
            handlePaymentFailure()
        } finally {
            EspressoIdlingResource.decrement()
        }
    }
}
