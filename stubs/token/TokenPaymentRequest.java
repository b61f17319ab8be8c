// Stand-in for the OPP mobile SDK's payment with a stored registration (commercial, not served): the
// registration id and the 3-D Secure token.
package token;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import payment.card.PaymentParams;

public class TokenPaymentRequest extends PaymentParams {
    @NonNull
    private final String registrationId;
    @Nullable
    private String token;

    public TokenPaymentRequest(@NonNull String checkoutId, @NonNull String registrationId, @NonNull String paymentBrand) {
        super(checkoutId, paymentBrand);
        this.registrationId = registrationId;
    }

    public void setToken(@Nullable String token) {
        this.token = token;
    }

}
