// Stand-in for the OPP mobile SDK's payment error (commercial, not served): a code and a message,
// made by the SDK's factory methods.
package payment.error;

import androidx.annotation.NonNull;

public class ErrorMessages {
    @NonNull
    private final String code;
    @NonNull
    private final String message;

    public ErrorMessages(@NonNull String code, @NonNull String message) {
        this.code = code;
        this.message = message;
    }

    @NonNull
    public static ErrorMessages paymentParamsMissing() {
        return new ErrorMessages("PAYMENT_PARAMS_MISSING", "payment params are missing");
    }

    @NonNull
    @Override
    public String toString() {
        return code + ": " + message;
    }
}
