/*
 * Names the three modes of the payment option screen; @Keep stops shrinkers from renaming them.
 */
package at.upstream.ticketing.ui.payment

import androidx.annotation.Keep

@Keep
enum class PaymentOptionMode {
    REGISTER, PAY, VERIFY
}
