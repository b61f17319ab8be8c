// Stand-in for the OPP mobile SDK's card payment parameters (commercial, not served): the card's
// number, holder, expiry and CVC, the 3-D Secure token and whether to store the card.
package card;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import payment.card.PaymentParams;

public class CardPaymentRequest extends PaymentParams {
    @NonNull
    private final String number;
    @Nullable
    private final String holder;
    @Nullable
    private final String expiryMonth;
    @Nullable
    private final String expiryYear;
    @Nullable
    private final String cvc;
    @Nullable
    private String token;
    private boolean registerPayment;

    public CardPaymentRequest(@NonNull String checkoutId, @NonNull String paymentBrand, @NonNull String number,
                              @Nullable String holder, @Nullable String expiryMonth, @Nullable String expiryYear,
                              @Nullable String cvc) {
        super(checkoutId, paymentBrand);
        this.number = number;
        this.holder = holder;
        this.expiryMonth = expiryMonth;
        this.expiryYear = expiryYear;
        this.cvc = cvc;
    }

    @NonNull
    public String getNumber() {
        return number;
    }

    public void setToken(@Nullable String token) {
        this.token = token;
    }

    public void setRegisterPayment(boolean registerPayment) {
        this.registerPayment = registerPayment;
    }

}
