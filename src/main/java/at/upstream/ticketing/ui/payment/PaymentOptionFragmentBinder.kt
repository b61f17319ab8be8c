/*
 * Wraps EpoxyListBinding::bind as a function object for the viewBinding delegate.
 */
package at.upstream.ticketing.ui.payment

import android.view.View
import app.ui.binding2.EpoxyListBinding

object PaymentOptionFragmentBinder : (View) -> EpoxyListBinding by EpoxyListBinding::bind
