package at.upstream.ticketing.ui.payment

import android.view.View
import at.upstream.ticketing.beam.databinding.FragmentPaymentOptionBinding

/**
 * Wraps the generated bind so viewBinding can take it as a plain (View) -> binding function.
 */
object PaymentOptionFragmentBinder : (View) -> FragmentPaymentOptionBinding by FragmentPaymentOptionBinding::bind
