/*
 * Formats an amount with exactly two decimals in the default locale, e.g. 3.5 gives 3.50.
 */
package at.upstream.common

object CurrencyUtil {

    fun formatAmount(amount: Double): String {
            return String.format("%.2f", amount)
    }

}
