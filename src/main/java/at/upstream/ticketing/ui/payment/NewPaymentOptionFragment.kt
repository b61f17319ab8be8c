/*
 * Collects a new payment method: the user picks a brand from a horizontal list, then either fills
 * a card form that is checked as they type or, for brands that isAsyncBrand accepts, presses a
 * single action button. The chosen brand travels through the activity-scoped
 * PaymentViewModel.selectedPaymentType stream: onBrandSelected pushes a success value, and the
 * subscriber set up in onViewCreated rebuilds the list and switches the card and async layouts.
 * Text watchers and input-validation subscriptions exist only between onResume and onPause.
 * Submitting builds a Card from the four validators and then, depending on the view model's mode,
 * either pays straight away or first prepares a registration.
 */
package at.upstream.ticketing.ui.payment

import android.content.Context
import android.os.Bundle
import android.view.View
import android.view.accessibility.AccessibilityManager
import androidx.activity.OnBackPressedCallback
import androidx.core.view.isVisible
import androidx.lifecycle.ViewModelProvider
import androidx.navigation.fragment.findNavController
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.api.model.salsa.payment.Card
import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.common.Resource
import at.upstream.common.SnackbarUtil
import at.upstream.common.Text
import at.upstream.common.base.BaseFragment
import at.upstream.common.setGone
import at.upstream.common.hideKeyboard
import at.upstream.common.setInvisible
import at.upstream.common.updateError
import at.upstream.common.setVisibleOrGone
import at.upstream.common.test.EspressoIdlingResource
import at.upstream.common.viewBinding
import at.upstream.common.setVisible
import at.upstream.linzmobil.R
import at.upstream.ticketing.di.ticketingComponent
import at.upstream.ticketing.payment.CreditCardNumberTextWatcher
import at.upstream.ticketing.ui.payment.epoxy.NewPaymentOptionController
import databinding.FragmentNewPaymentMethodBinding
import com.jakewharton.rxbinding4.widget.textChanges
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import io.reactivex.rxjava3.core.Observable
import io.reactivex.rxjava3.disposables.CompositeDisposable
import java.util.Locale
import java.util.UUID
import java.util.concurrent.TimeUnit
import javax.inject.Inject
import listener.ContextMenuListener
import app.ticketing2.navigateTo
import payment.ExpiryTextWatcher
import payment.PaymentApi
import payment.isAsyncBrand
import payment.isCardBrand
import payment.label
import rx.extensions.plusAssign
import timber.log.Timber
import validation.CvcValidator
import validation.cardHolder
import validation.cardIsPresent
import validation.creditCard
import validation.expiryMonth
import validation.expiryYear
import validation.futureDate
import viewmodel.PaymentViewModel

/**
 * Also serves as the ContextMenuListener given to NewPaymentOptionController, so brand taps in the
 * list come back through onBrandSelected.
 */
class NewPaymentOptionFragment : BaseFragment(R.layout.fragment_new_payment_method),
    ContextMenuListener {
    @Inject
    lateinit var paymentApi: PaymentApi
    private lateinit var newPaymentOptionController: NewPaymentOptionController
    private lateinit var paymentViewModel: PaymentViewModel

    private lateinit var cardNumberTextWatcher: CreditCardNumberTextWatcher
    private lateinit var expiryTextWatcher: ExpiryTextWatcher

    /**
     * Read by the back-press callback, which does nothing while this is false; it always holds the
     * last value passed to setLoading.
     */
    private var enabled = true
    /**
     * Holds only the subscriptions made in observeCardInputs, so onPause can drop them without
     * touching the longer-lived ones in destroyDisposables.
     */
    private val resumeDisposables = CompositeDisposable()
    private val binding by viewBinding(FragmentNewPaymentMethodBinding::bind)

    override fun onAttach(context: Context) {
        // Injection happens before super.onAttach, so paymentApi and viewModelFactory are ready
        // before anything in the base class runs.
        ticketingComponent().injectNewPaymentOptionFragment(this)
        // Scoped to the activity, so the mode, brands, selection and checkoutId are shared with
        // the other payment screens reached by navigation.
        paymentViewModel =
            ViewModelProvider(requireActivity(), viewModelFactory).get(PaymentViewModel::class.java)
        super.onAttach(context)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)

        val callback = object : OnBackPressedCallback(true) {
            override fun handleOnBackPressed() {
                if (!enabled) {
                    return
                }

                // Pushing an error Resource clears the selected brand without completing the
                // stream; the subscriber in onViewCreated skips values with null data.
                paymentViewModel.selectedPaymentType.onNext(Resource.error(null))
                findNavController().navigateUp()
            }
        }
        // Registered with this fragment as lifecycle owner, so the dispatcher drops the callback
        // when the fragment is destroyed.
        requireActivity().onBackPressedDispatcher.addCallback(this, callback)
    }

    override fun onPause() {
        super.onPause()

        // Watchers are removed here because onResume adds them again, and adding the same watcher
        // twice would make it run twice for each edit.
        removeCardTextWatchers()
        // clear() disposes the debounced validators but keeps the container usable for the next
        // onResume.
        resumeDisposables.clear()
    }

    override fun onResume() {
        super.onResume()

        observeCardInputs()
        addCardTextWatchers()
    }

    override fun onStart() {
        super.onStart()

        when (paymentViewModel.mode) {
            PaymentOptionMode.PAY -> requireActivity().setTitle(R.string.title_new_payment_option_pay)
            PaymentOptionMode.REGISTER -> requireActivity().setTitle(R.string.title_new_payment_option_register)
            else -> {}
        }

        // Passing true enables the continue button and the brand list and hides the progress bar,
        // so each return to the screen starts interactive.
        setLoading(true)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        newPaymentOptionController = NewPaymentOptionController(this)

        binding.apply {
            rvPaymentMethods.layoutManager =
                LinearLayoutManager(activity, LinearLayoutManager.HORIZONTAL, false)
            rvPaymentMethods.setHasFixedSize(true)
            rvPaymentMethods.adapter = newPaymentOptionController.adapter
        }

        binding.layoutCreditCard.apply {
            when (paymentViewModel.mode) {
                PaymentOptionMode.REGISTER -> {
                    bContinue.setText(R.string.button_register)
                    cbRegister.setInvisible()
                }
                PaymentOptionMode.PAY -> {
                    bContinue.setText(R.string.button_pay)
                    cbRegister.setVisible()
                }
                else -> {}
            }
            // The spoken label follows the button text chosen just above, lowercased with the
            // device locale.
            bContinue.contentDescription = bContinue.text.toString().lowercase(Locale.getDefault())
        }

        // First build with no selection; the subscription below rebuilds the models with the
        // selected brand once one arrives.
        newPaymentOptionController.buildPaymentMethodTypeModels(
            paymentViewModel.paymentBrands.value ?: setOf(),
            null
        )
        val selectedPaymentTypeSub = paymentViewModel.selectedPaymentType
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe({ resource ->
                resource.data?.let {
                    // Clearing focus before the layouts are swapped keeps focus from staying in a
                    // card field that may be about to be hidden.
                    view.clearFocus()
                    newPaymentOptionController.buildPaymentMethodTypeModels(
                        paymentViewModel.paymentBrands.value ?: setOf(),
                        it
                    )
                    binding.apply {
                        vgPaymentMethodsEmpty.setGone()
                    }
                    // Both updates run for every selected brand; a brand that is neither a card
                    // nor async hides the card layout, and the async layout too.
                    updateSelectedBrand(it.isCardBrand(), it)
                    updateAsyncState(it.isAsyncBrand(), it)
                }
            }, {
                Timber.e("selectedPaymentType error $it")
            })

        destroyDisposables += selectedPaymentTypeSub

        binding.layoutCreditCard.apply {
            val etCardNumber = etCardNumber
            val tvCardType = tilCardNumber
            val etCvv = etCvv
            // The watchers are only built here; addCardTextWatchers attaches them in onResume,
            // which runs after this view exists.
            cardNumberTextWatcher =
                CreditCardNumberTextWatcher(etCardNumber, tvCardType, etCvv)

            val etCardExpiry = etCardExpiry
            val tilCardExpiry = tilCardExpiry
            expiryTextWatcher = ExpiryTextWatcher(etCardExpiry, tilCardExpiry)
        }
    }

    /**
     * Three cases: a non-card brand hides the card form; a card brand when the form is hidden sets
     * the label, wires the continue button and shows the form; a card brand when the form is
     * already shown only updates the label.
     */
    private fun updateSelectedBrand(isCard: Boolean, paymentBrand: PaymentOption.PaymentBrand) {
        if (!isCard) {
            binding.layoutCreditCard.root.setGone()
        } else if (!binding.layoutCreditCard.root.isVisible) {
            binding.layoutCreditCard.root?.let { paymentDetails ->
                binding.layoutCreditCard.tvPaymentBrand.apply {
                    text = paymentBrand.label(requireContext()).uppercase(Locale.getDefault())
                    contentDescription = binding.layoutCreditCard.tvPaymentBrand.text.toString()
                        .lowercase(Locale.getDefault())
                }

                binding.layoutCreditCard.bContinue.setOnClickListener {
                    submitPaymentOption()
                }

                paymentDetails.setVisibleOrGone(isCard)
            }

            // Inside this branch isCard is true, so the async layout is always hidden here.
            binding.layoutAsync.root.setVisibleOrGone(!isCard)
        } else {
            binding.layoutCreditCard.tvPaymentBrand.text =
                paymentBrand.label(requireContext()).uppercase(Locale.getDefault())
            binding.layoutCreditCard.tvPaymentBrand.contentDescription =
                binding.layoutCreditCard.tvPaymentBrand.text.toString()
                    .lowercase(Locale.getDefault())
        }

        // Runs in every case and replaces the contentDescription set above, e.g. the description
        // string followed by a space and the brand label.
        binding.layoutCreditCard.tvPaymentBrand.contentDescription =
            requireContext().getString(R.string.payment_brand_description) +
                " " + paymentBrand.label(requireContext())

        if (isCard) {
            val accessibilityManager =
                (requireActivity().application.applicationContext
                    .getSystemService(Context.ACCESSIBILITY_SERVICE) as AccessibilityManager)

            // Focus moves to the card form only while touch exploration is on, so screen-reader
            // users land on the new fields.
            if (accessibilityManager.isTouchExplorationEnabled) {
                binding.layoutCreditCard.root.requestFocus()
            }
        }
    }

    override fun onBrandSelected(brand: PaymentOption.PaymentBrand) {
        // Feeds the same stream that the back button clears, so the list rebuild and layout switch
        // happen in the onViewCreated subscriber, not here.
        paymentViewModel.selectedPaymentType.onNext(Resource.success(brand))
    }

    private fun updateAsyncState(isAsync: Boolean, paymentBrand: PaymentOption.PaymentBrand) {
        binding.layoutAsync.apply {
            if (isAsync) {
                asyncText.text = paymentBrand.label(requireContext()).uppercase(Locale.getDefault())
                asyncText.contentDescription = asyncText.text.toString()
                    .lowercase(Locale.getDefault())

                // Async brands are submitted with no card, and the register flag comes from the
                // card form's checkbox.
                bAsyncAction.setOnClickListener { submitPayment(paymentBrand) }

                // Focus the async layout shortly after, if this brand is still selected
                val focusSub = Observable
                    .just(1)
                    .delay(500, TimeUnit.MILLISECONDS)
                    .observeOn(AndroidSchedulers.mainThread())
                    .filter { paymentViewModel.selectedPaymentType.value?.data == paymentBrand }
                    .subscribe(
                        { root.requestFocus() },
                        { }
                    )
                // Errors from the delayed focus are ignored; the filter drops the focus if another
                // brand was chosen during the 500 ms.
                destroyDisposables += focusSub
            }
            // Hides the async layout for any brand that is not async, including card brands.
            root.setVisibleOrGone(isAsync)
        }
    }

    private fun removeCardTextWatchers() {
        binding.layoutCreditCard.apply {
            etCardNumber.removeTextChangedListener(cardNumberTextWatcher)
            etCardExpiry.removeTextChangedListener(expiryTextWatcher)
        }
    }

    private fun addCardTextWatchers() {
        binding.layoutCreditCard.apply {
            etCardNumber.addTextChangedListener(cardNumberTextWatcher)
            etCardExpiry.addTextChangedListener(expiryTextWatcher)
        }
    }

    /**
     * True enables the continue button and brand list and hides the progress bar; false disables
     * them and shows the bar. The keyboard is hidden in both cases.
     */
    fun setLoading(isLoading: Boolean) {
        enabled = isLoading

        binding.layoutCreditCard.bContinue.isEnabled = isLoading
        binding.rvPaymentMethods.isEnabled = isLoading
        binding.layoutCreditCard.pbNewPaymentMethod.setVisibleOrGone(!isLoading)
        binding.rvPaymentMethods.hideKeyboard()
    }

    /**
     * Each field is checked only after 800 ms without typing, and skipInitialValue stops
     * RxBinding's first emission of the current text from showing an error as soon as the screen
     * resumes.
     */
    private fun observeCardInputs() {
        resumeDisposables +=
            binding.layoutCreditCard.etCardHolder.textChanges()
                .skipInitialValue()
                .debounce(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { validateCardHolder() }

        resumeDisposables +=
            binding.layoutCreditCard.etCardNumber.textChanges()
                .skipInitialValue()
                .debounce(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { validateCardNumber() }

        resumeDisposables +=
            binding.layoutCreditCard.etCardExpiry.textChanges()
                .skipInitialValue()
                .debounce(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { validateExpiry() }

        resumeDisposables +=
            binding.layoutCreditCard.etCvv.textChanges()
                .skipInitialValue()
                .debounce(800, TimeUnit.MILLISECONDS)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe { validateCvv() }
    }

    /**
     * Returns the name only when it is non-blank, at least three characters long and accepted by
     * cardHolder(); e.g. "Al" fails on length.
     */
    private fun validateCardHolder(): String? {
        val cardHolder = binding.layoutCreditCard.etCardHolder.text?.toString().orEmpty()
        val isValid = cardHolder.isNotBlank() && cardHolder.length > 2 && cardHolder.cardHolder()
        binding.layoutCreditCard.tilCardHolder.updateError(isValid, Text.Res(R.string.error_invalid_input))
        return if (isValid) {
            cardHolder
        } else {
            null
        }
    }

    /**
     * Returns the raw field text, with any formatting the number watcher added, when both
     * cardIsPresent() and creditCard() accept it.
     */
    private fun validateCardNumber(): String? {
        val cardNumber = binding.layoutCreditCard.etCardNumber.text?.toString().orEmpty()
        val isValid = cardNumber.cardIsPresent() && cardNumber.creditCard()
        binding.layoutCreditCard.tilCardNumber.updateError(isValid, Text.Res(R.string.error_invalid_input))
        return if (isValid) {
            cardNumber
        } else {
            null
        }
    }

    private fun validateCvv(): String? {
        // May be null when the field has no text; CvcValidator.isValid receives it unchanged.
        val cvv = binding.layoutCreditCard.etCvv.text?.toString()
        val isValid = CvcValidator.isValid(cvv)
        binding.layoutCreditCard.tilCvv.updateError(isValid, Text.Res(R.string.error_invalid_input))
        return if (isValid) {
            cvv
        } else {
            null
        }
    }

    /**
     * Splits the text at "/", so "08/27" gives month "08" and year "2027" by prefixing "20"; the
     * pair is returned only when the month, year and futureDate checks all pass.
     */
    private fun validateExpiry(): Pair<String, String>? {
        var isValid = true
        var month = ""
        var year = ""
        // Expiry is entered as MM/YY
        binding.layoutCreditCard.etCardExpiry.text?.toString()?.split("/")?.let { tmp ->
            month = tmp.getOrNull(0) ?: ""
            val isMonthValid = month.expiryMonth()

            year = "20${tmp.getOrNull(1)}"
            val isYearValid = year.expiryYear()
            val isDateValid = month.futureDate(year)
            // The expiry passes only when the month and year checks pass and the date is not past.
            if (!isMonthValid || !isYearValid || !isDateValid) isValid = false

            binding.layoutCreditCard.tilCardExpiry.apply {
                // Only one message is shown, in order of priority: month first, then year, then a
                // past date.
                when {
                    !isMonthValid -> updateError(isMonthValid, Text.Res(R.string.error_invalid_expiry_month))
                    !isYearValid -> updateError(
                        isYearValid,
                        Text.Res(R.string.error_invalid_expiry_year)
                    )
                    !isDateValid -> updateError(isValid, Text.Res(R.string.error_invalid_expiry_date))
                    !isMonthValid && !isYearValid ->
                        updateError(isValid, Text.Res(R.string.error_invalid_input))
                    else -> error = null
                }
            }
        } ?: binding.layoutCreditCard.tilCardExpiry.updateError(isValid, Text.Res(R.string.error_invalid_input))

        return if (isValid) {
            month to year
        } else {
            null
        }
    }

    /**
     * All four validators run before the null check, so every invalid field shows its error at
     * once instead of stopping at the first failure.
     */
    private fun buildCard(): Card? {
        val card = binding.layoutCreditCard.root

        val cardHolder = validateCardHolder()
        val cardNumber = validateCardNumber()
        val expiry = validateExpiry()
        val cvv = validateCvv()

        if (cardHolder == null || cardNumber == null || expiry == null || cvv == null) {
            return null
        }

        return Card(
            holder = cardHolder,
            number = cardNumber,
            cvc = cvv,
            expiryMonth = expiry.first,
            expiryYear = expiry.second
        )
    }

    /**
     * The form is disabled first and enabled again only if no card could be built or no brand is
     * selected; on success it stays disabled until navigation or a preparePayment error.
     */
    private fun submitPaymentOption() {
        setLoading(false)
        var submitted = false

        buildCard()?.let { card ->
            paymentViewModel.selectedPaymentType.value?.data?.let { paymentBrand ->
                when (paymentViewModel.mode) {
                    PaymentOptionMode.PAY -> submitPayment(paymentBrand, card)
                    PaymentOptionMode.REGISTER -> preparePayment(paymentBrand, card)
                    else -> {}
                }

                val analyticsPayload = Bundle().apply {
                    putString("payment_type", paymentBrand.name)
                }
                // Logged after the submit call is started, with the brand's enum name as
                // payment_type.
                analytics.logEvent("add_payment_info", analyticsPayload)

                submitted = true
            }
        }

        if (!submitted) {
            setLoading(true)
        }
    }

    private fun preparePayment(paymentBrand: PaymentOption.PaymentBrand, card: Card) {
        // The idling resource is counted up on subscribe and down in doFinally, so UI tests wait
        // for this request on both success and error.
        destroyDisposables += paymentApi.preparePayment()
            .observeOn(AndroidSchedulers.mainThread())
            .doOnSubscribe { EspressoIdlingResource.increment() }
            .doFinally { EspressoIdlingResource.decrement() }
            .subscribe(
                { paymentOptionPreparation ->
                    paymentViewModel.checkoutId = paymentOptionPreparation.checkoutId
                    // The checkoutId is stored before the option is posted, so the registration
                    // screen reached next finds both; register is always true in this flow.
                    paymentViewModel.paymentOption(
                        PaymentOption(
                            id = UUID.randomUUID().toString(),
                            paymentBrand = paymentBrand,
                            register = true,
                            card = card
                        )
                    )
                    navigateTo(R.id.action_register_payment_option)
                },
                { error ->
                    Timber.e("error with preparePayment $error")
                    // Uses the error's localized message, or the generic error text when that is
                    // null, and then enables the form again so the user can retry.
                    SnackbarUtil.showError(
                        binding.layoutCreditCard.bContinue,
                        error?.localizedMessage ?: getString(R.string.global_error_generic)
                    )
                    setLoading(true)
                }
            )
    }

    /**
     * Used by PAY mode with a validated card and by async brands with no card; each call gives the
     * option a fresh random UUID as its id.
     */
    private fun submitPayment(paymentBrand: PaymentOption.PaymentBrand, card: Card? = null) {
        val isRegisterChecked = binding.layoutCreditCard.cbRegister.isChecked
        paymentViewModel.paymentOption(
            PaymentOption(
                id = UUID.randomUUID().toString(),
                paymentBrand = paymentBrand,
                register = isRegisterChecked,
                card = card
            )
        )
        // Navigation happens at once, with no network call here.
        navigateTo(R.id.action_pay_with_payment_option)
    }
}
