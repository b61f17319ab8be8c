/*
 * Formats an offer's VAT rate into a localized string. A whole number uses the integer string
 * (20.0 gives 20), and any other value uses the decimal string (10.5).
 */
package app.ticketing2

import android.content.Context
import at.upstream.citymobil.api.model.offer.Offer
import at.upstream.linzmobil.R

fun Offer.formatVat(context: Context): String =
    if (vat.compareTo(vat.toInt()) == 0) context.getString(R.string.price_includes_vat, vat.toInt()) else context.getString(
        R.string.price_includes_vat_float,
        vat
    )
