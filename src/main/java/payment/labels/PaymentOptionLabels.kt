/*
 * Maps each payment brand to a drawable and a string resource, and builds the subtitle and
 * accessibility text of a stored option from its last four digits or its user name. label resolves
 * the string resource through the given context, and contentDescription uses label for the brand
 * part.
 */
package payment.labels

import android.content.Context
import androidx.annotation.DrawableRes
import androidx.annotation.StringRes
import at.upstream.api.model.salsa.payment.PaymentOption
import at.upstream.api.model.salsa.payment.PaymentOption.PaymentBrand
import at.upstream.linzmobil.R

/**
 * Icon and texts shown for a payment brand or a stored payment option.
 */
object PaymentOptionLabels {

    /**
     * The when lists every brand and has no else, so Kotlin refuses to compile it once a brand is
     * added without an icon here.
     */
    @DrawableRes
    fun iconRes(brand: PaymentBrand): Int = when (brand) {
        PaymentBrand.VISA -> R.drawable.ic_payment_brand_visa
        PaymentBrand.MASTER -> R.drawable.ic_payment_brand_master
        PaymentBrand.DINERS -> R.drawable.ic_payment_brand_diners
        PaymentBrand.AMEX -> R.drawable.ic_payment_brand_amex
        PaymentBrand.EPS -> R.drawable.ic_payment_brand_eps
        PaymentBrand.PAYPAL -> R.drawable.ic_payment_brand_paypal
        PaymentBrand.UNKNWON -> R.drawable.ic_payment_brand_unknown
    }

    /**
     * Private: callers get the resolved text through label instead of the resource id.
     */
    @StringRes
    private fun labelRes(brand: PaymentBrand): Int = when (brand) {
        PaymentBrand.VISA -> R.string.payment_brand_visa
        PaymentBrand.MASTER -> R.string.payment_brand_master
        PaymentBrand.DINERS -> R.string.payment_brand_diners
        PaymentBrand.AMEX -> R.string.payment_brand_amex
        PaymentBrand.EPS -> R.string.payment_brand_eps
        PaymentBrand.PAYPAL -> R.string.payment_brand_paypal
        PaymentBrand.UNKNWON -> R.string.payment_brand_unknown
    }

    fun label(brand: PaymentBrand, context: Context): String = context.getString(labelRes(brand))

    /** The card's last four digits, else the account's user name, else nothing. */
    fun subtitle(option: PaymentOption, context: Context): String = when {
        // Example: with last4Digits "4242" the card-ending string is formatted with "4242"; with
        // no digits and a null username the subtitle is empty.
        option.last4Digits != null -> context.getString(R.string.payment_option_card_ending, option.last4Digits)
        else -> option.username.orEmpty()
    }

    fun contentDescription(option: PaymentOption, context: Context): String = when {
        // For a card, the description string gets the brand label and the digits; otherwise it is
        // the brand label, a space and the user name, or just the label and the space when the
        // name is null.
        option.last4Digits != null -> context.getString(
            R.string.payment_option_card_ending_description, label(option.paymentBrand, context), option.last4Digits)
        else -> label(option.paymentBrand, context) + " " + option.username.orEmpty()
    }
}
