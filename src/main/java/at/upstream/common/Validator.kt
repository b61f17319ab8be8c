package at.upstream.common

import android.util.Patterns

object Validator {

    /**
     * Matches digits mixed with the symbols +/()-, with at least one digit. Empty or
     * symbol-only input such as "+-" does not match.
     */
    val phoneRegex = "[0-9+/()-]*[0-9][0-9+/()-]*".toRegex()

    val USERNAME_REGEX = "[\\D\\s]*".toRegex()
    val PASSWORD_REGEX = "[a-zA-Z0-9\u00E4\u00F6\u00FC\u00C4\u00D6\u00DC\u00DF]*".toRegex()

    /**
     * Validate that a string is a valid email
     *
     * @param email A string to validate as an e-mail
     * @return true if valid, otherwise false
     */
    fun isValidEmail(email: String): Boolean {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches()
    }

}
