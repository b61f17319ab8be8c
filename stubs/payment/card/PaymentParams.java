// Stand-in for the OPP mobile SDK's payment parameters (commercial, not served): the checkout, the
// brand, extra parameters and the shopper's return URL. Card and token requests extend it.
package payment.card;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

public class PaymentParams implements Parcelable {
    @NonNull
    private final String checkoutId;
    @NonNull
    private final String paymentBrand;
    @NonNull
    private final Map<String, String> params = new HashMap<>();
    @Nullable
    private String returnUrl;

    public PaymentParams(@NonNull String checkoutId, @NonNull String paymentBrand) {
        this.checkoutId = checkoutId;
        this.paymentBrand = paymentBrand;
    }

    @NonNull
    public String getCheckoutId() {
        return checkoutId;
    }

    @NonNull
    public String getPaymentBrand() {
        return paymentBrand;
    }

    public void addParam(@NonNull String key, @NonNull String value) {
        params.put(key, value);
    }

    public void setReturnUrl(@Nullable String returnUrl) {
        this.returnUrl = returnUrl;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(checkoutId);
        dest.writeString(paymentBrand);
        dest.writeString(returnUrl);
        dest.writeMap(params);
    }

    @Override
    public int describeContents() {
        return 0;
    }
}
