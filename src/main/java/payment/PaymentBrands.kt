package payment

import android.content.Context
import at.upstream.api.model.salsa.payment.PaymentOption.PaymentBrand
import payment.labels.PaymentOptionLabels

/** Brands paid with card details typed into the form. */
fun PaymentBrand.isCardBrand(): Boolean =
    this == PaymentBrand.VISA || this == PaymentBrand.MASTER || this == PaymentBrand.DINERS || this == PaymentBrand.AMEX

/** Brands paid by a redirect to the provider's page (the ASYNC flow). */
fun PaymentBrand.isAsyncBrand(): Boolean = this == PaymentBrand.EPS || this == PaymentBrand.PAYPAL

fun PaymentBrand.label(context: Context): String = PaymentOptionLabels.label(this, context)
