/*
 * Holds a user's salutation, names and email, with an optional address and birthdate. mainAddress
 * is the only property that can be reassigned. EMPTY uses blank strings and null optionals.
 */
package at.upstream.interfaces.auth

import address.Address
import org.threeten.bp.LocalDate

data class User(
    val salutation: String,
    val firstName: String,
    val lastName: String,
    val email: String,
    var mainAddress: Address? = null,
    val birthdate: LocalDate? = null
) {

    companion object {
        val EMPTY = User("", "", "", "")
    }
}
