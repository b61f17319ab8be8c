/*
 * Lists the user's stored payment options and, depending on the mode navigation argument, lets the
 * user pick one to pay with or manage them. The PaymentViewModel is fetched at activity scope in
 * onAttach. onViewCreated gives it the mode, builds the Epoxy controller and starts loading, and
 * onStart subscribes to its payments and paymentResponse streams. Loading, success and error
 * states toggle the progress bar, list, empty-state texts and snackbar. In PAY mode, tapping an
 * option selects it and navigates on; the info action asks for confirmation before removing an
 * option.
 */
package at.upstream.ticketing.ui.payment

import android.content.Context
import android.content.DialogInterface
import android.os.Bundle
import android.view.View
import androidx.appcompat.app.AlertDialog
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.LinearLayoutManager
import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.common.Resource
import at.upstream.common.SnackbarUtil
import at.upstream.common.base.BaseFragment
import at.upstream.common.setGone
import at.upstream.common.setVisible
import at.upstream.common.viewBinding
import at.upstream.linzmobil.R
import at.upstream.ticketing.di.ticketingComponent
import at.upstream.ticketing.ui.payment.epoxy.PaymentOptionController
import app.ticketing2.navigateTo
import viewmodel.PaymentViewModel
import rx.extensions.plusAssign
import io.reactivex.rxjava3.android.schedulers.AndroidSchedulers
import androidx.lifecycle.ViewModelProvider
import timber.log.Timber

class PaymentOptionFragment : BaseFragment(R.layout.fragment_payment_option), PaymentOptionController.PaymentOptionListener {
    private val bindingDelegate = viewBinding(PaymentOptionFragmentBinder)
    private val binding by bindingDelegate
    /**
     * Obtained from the activity's ViewModelProvider, so fragments of the same activity share this
     * instance.
     */
    lateinit var paymentViewModel: PaymentViewModel
    lateinit var paymentOptionsController: PaymentOptionController

    private val args: PaymentOptionFragmentArgs by navArgs()

    private fun onPaymentOptionConfirmed(paymentOption: PaymentOption, dialog: DialogInterface, which: Int) {
        paymentViewModel.removePaymentOption(paymentOption)
    }

    private fun onPaymentResource(paymentOptionList: Resource<List<PaymentOption>>) {
        // Loading only shows the progress bar; Success and Error hide it again through
        // showPaymentOptions or showError.
        when (paymentOptionList) {
            is Resource.Success -> showPaymentOptions(paymentOptionList.value.toList())
            is Resource.Loading -> binding.progressBar.setVisible()
            is Resource.Error -> showError(paymentOptionList.error)
            else -> {}
        }
    }

    /**
     * An error raised by the stream itself ends this subscription, unlike Resource.Error values,
     * which arrive as ordinary items.
     */
    private fun onPaymentError(throwable: Throwable) {
        showError(throwable)
    }

    private fun onAddPaymentClick(v: View?) {
        navigateTo(R.id.action_new_payment_option)
    }

    private fun onEmptyStateClick(v: View?) {
        navigateTo(R.id.action_new_payment_option)
    }

    private fun showPaymentOptions(items: List<PaymentOption>) {
        // An empty list hides the content and shows the footer and titleText, which acts as an
        // empty-state prompt; a non-empty list does the opposite.
        if (items.isEmpty()) {
            binding.contentLayout.setGone()
            binding.footerLayout.setVisible()
            binding.titleText.setVisible()
        } else {
            binding.contentLayout.setVisible()
            binding.footerLayout.setGone()
            binding.titleText.setGone()
        }
        paymentOptionsController.setPaymentOptions(items)
        binding.progressBar.setGone()
    }

    private fun showError(error: Throwable) {
        Timber.e("could not load paymentMethods: $error")
        // Hides the list and the empty-state title, and shows the footer that the snackbar below
        // is attached to.
        binding.footerLayout.setVisible()
        binding.progressBar.setGone()
        binding.epoxyList.setGone()
        binding.titleText.setGone()
        SnackbarUtil.showThrowableError(binding.footerLayout, error)
    }

    override fun onOptionSelected(paymentOption: PaymentOption) {
        // Only PAY mode reacts to a tap: the option is stored in the view model, the app navigates
        // on, and an analytics event records the option's brand name.
        if (args.mode == PaymentOptionMode.PAY) {
            paymentViewModel.selectPaymentOption(paymentOption)
            navigateTo(R.id.action_payment_option_selected)
            analytics.logEvent("add_payment_info", Bundle().apply {
                this.putString("payment_type", paymentOption.paymentBrand.name)
            })
        }
    }

    override fun onActivityCreated(savedInstanceState: Bundle?) {
        super.onActivityCreated(savedInstanceState)
        // PAY mode uses the select title; every other mode uses the general payment options title.
        requireActivity().setTitle(
            if (args.mode == PaymentOptionMode.PAY) {
                R.string.payment_options_select_title
            } else {
                R.string.payment_options_title
            }
        )
    }

    override fun onAttach(context: Context) {
        // Injection runs before the view model lookup, which reads viewModelFactory.
        ticketingComponent().injectPaymentOptionFragment(this)
        paymentViewModel = ViewModelProvider(requireActivity(), viewModelFactory).get(PaymentViewModel::class.java)
        super.onAttach(context)
    }

    override fun onStart() {
        super.onStart()
        // Both subscriptions are added to stopDisposables, and their results are moved to the main
        // thread because the handlers update views.
        stopDisposables += paymentViewModel.payments
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(
                { resource -> onPaymentResource(resource) },
                { error -> onPaymentError(error) }
            )
        // A refused registration returns here: its error is shown once and the payment is reset.
        stopDisposables += paymentViewModel.paymentResponse
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe { resource ->
                if (resource is Resource.Error && args.mode == PaymentOptionMode.REGISTER) {
                    SnackbarUtil.showThrowableError(requireView(), resource.error, R.string.global_error_generic)
                    paymentViewModel.reset()
                }
            }
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The view model gets the application context and the mode before loadPaymentOptions runs,
        // and the controller exists before its adapter is attached to the list.
        paymentViewModel.initialize(requireActivity().applicationContext)
        paymentViewModel.mode = args.mode
        paymentOptionsController = PaymentOptionController(args.mode, this)
        paymentViewModel.loadPaymentOptions()
        binding.epoxyList.layoutManager = LinearLayoutManager(requireContext(), LinearLayoutManager.VERTICAL, false)
        binding.epoxyList.setHasFixedSize(false)
        binding.epoxyList.adapter = paymentOptionsController.adapter
        // The subtitle and the empty-state title depend on the mode: PAY has its own strings, and
        // other modes use payment_options_add for both.
        binding.subtitleText.setText(
            if (args.mode == PaymentOptionMode.PAY) {
                R.string.payment_options_add_pay
            } else {
                R.string.payment_options_add
            }
        )
        // Both the subtitle and the empty-state title lead to the new payment option screen.
        binding.subtitleText.setOnClickListener(::onAddPaymentClick)
        binding.titleText.setText(
            if (args.mode == PaymentOptionMode.PAY) {
                R.string.payment_options_empty_add_pay
            } else {
                R.string.payment_options_add
            }
        )
        binding.titleText.setOnClickListener(::onEmptyStateClick)
    }

    override fun onOptionInfoClicked(paymentOption: PaymentOption) {
        // Only the positive button removes the option; the negative button just closes the alert.
        AlertDialog.Builder(requireContext()).setTitle(R.string.payment_option_remove_title)
            .setMessage(R.string.payment_option_remove_message).setPositiveButton(
                android.R.string.yes
            ) { dialog, which ->
                onPaymentOptionConfirmed(
                    paymentOption,
                    dialog,
                    which
                )
            }.setNegativeButton(android.R.string.no, null).show()
    }
}
