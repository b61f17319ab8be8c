/*
 * Rebuilds the payment option screen's navigation argument from a Bundle, which tells the screen
 * to run in PAY, REGISTER or VERIFY mode. If the "mode" key is missing, the mode falls back to
 * PAY, the same default the constructor uses. If the key is present but holds null, an
 * IllegalArgumentException is thrown. Equality, hash and text form all depend only on the mode
 * field.
 */
package at.upstream.ticketing.ui.payment

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import java.io.Serializable

class PaymentOptionFragmentArgs(val mode: PaymentOptionMode = PaymentOptionMode.PAY) : NavArgs {
    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): PaymentOptionFragmentArgs {
            // Setting the class loader lets the Bundle unmarshal the enum class from this app.
            bundle.classLoader = PaymentOptionFragmentArgs::class.java.classLoader
            val mode = if (bundle.containsKey("mode")) {
                // Kotlin enums are Serializable, so this test holds for PaymentOptionMode and the
                // else branch never runs for it.
                if (Parcelable::class.java.isAssignableFrom(PaymentOptionMode::class.java) ||
                    Serializable::class.java.isAssignableFrom(PaymentOptionMode::class.java)
                ) {
                    bundle.get("mode") as PaymentOptionMode?
                        ?: throw IllegalArgumentException("Argument \"mode\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(
                        PaymentOptionMode::class.java.name +
                                " must implement Parcelable or Serializable or must be an Enum."
                    )
                }
            } else {
                PaymentOptionMode.PAY
            }
            return PaymentOptionFragmentArgs(mode)
        }
    }

    override fun equals(other: Any?): Boolean {
        if (this === other) return true
        if (other !is PaymentOptionFragmentArgs) return false

        return mode == other.mode
    }

    override fun hashCode(): Int {
        return mode.hashCode()
    }

    override fun toString(): String {
        return "PaymentOptionFragmentArgs(mode=$mode)"
    }
}
