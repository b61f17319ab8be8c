package validation

import java.util.Calendar

/**
 * The card rules the new-payment-option form checks its fields with.
 */

/** A holder name is made of letters, spaces, dots, hyphens and apostrophes. */
fun String.cardHolder(): Boolean = matches(Regex("[\\p{L} .'-]+"))

fun String.cardIsPresent(): Boolean = isNotBlank()

/** 12 to 19 digits (spaces ignored) that pass the Luhn check. */
fun String.creditCard(): Boolean {
    val digits = replace(" ", "")
    if (digits.length !in 12..19 || !digits.all { it in '0'..'9' }) return false
    var sum = 0
    digits.reversed().forEachIndexed { i, c ->
        var d = c - '0'
        if (i % 2 == 1) {
            d *= 2
            if (d > 9) d -= 9
        }
        sum += d
    }
    return sum % 10 == 0
}

/** Two digits, 01 to 12. */
fun String.expiryMonth(): Boolean = matches(Regex("0[1-9]|1[0-2]"))

/** Four digits. */
fun String.expiryYear(): Boolean = matches(Regex("\\d{4}"))

/** True when this month of [year] is the current month or later. */
fun String.futureDate(year: String): Boolean {
    val month = toIntOrNull() ?: return false
    val y = year.toIntOrNull() ?: return false
    val now = Calendar.getInstance()
    val currentYear = now.get(Calendar.YEAR)
    val currentMonth = now.get(Calendar.MONTH) + 1
    return y > currentYear || (y == currentYear && month >= currentMonth)
}

object CvcValidator {
    /** Three or four digits. */
    @JvmStatic
    fun isValid(cvc: String?): Boolean = cvc != null && cvc.matches(Regex("\\d{3,4}"))
}
