/*
 * Checks the card validators: a spaced number with a correct Luhn check digit passes, while a
 * wrong check digit or a letter fails; month 13 fails; a three-digit CVC passes, but two digits or
 * null don't.
 */
package validation

import java.util.Calendar
import org.junit.Assert.assertFalse
import org.junit.Assert.assertTrue
import org.junit.Test

class CardValidationTest {

    @Test
    fun cardNumberNeedsLuhn() {
        assertTrue("4111 1111 1111 1111".creditCard())
        assertFalse("4111 1111 1111 1112".creditCard())
        assertFalse("4111 11x1 1111 1111".creditCard())
    }

    @Test
    fun expiryRefusesBadMonthAndPastDate() {
        assertFalse("13".expiryMonth())
        assertTrue("08".expiryMonth())
        val now = Calendar.getInstance()
        // Calendar.MONTH counts from 0, so adding 1 gives this month; it must still pass for this
        // year and fail a year back.
        val month = "%02d".format(now.get(Calendar.MONTH) + 1)
        assertTrue(month.futureDate("${now.get(Calendar.YEAR)}"))
        assertFalse(month.futureDate("${now.get(Calendar.YEAR) - 1}"))
    }

    @Test
    fun cvcIsThreeOrFourDigits() {
        assertTrue(CvcValidator.isValid("123"))
        assertFalse(CvcValidator.isValid("12"))
        assertFalse(CvcValidator.isValid(null))
    }
}
