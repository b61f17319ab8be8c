package payment.model;

import android.os.Parcel;
import android.os.Parcelable;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import payment.util.ObjectUtils;
import payment.util.ParcelUtils;

import com.oppwa.mobile.connect.exception.PaymentException;

import java.util.HashMap;
import java.util.Map;

import payment.error.ErrorMessages;
import payment.card.PaymentParams;
import payment.transaction.TransactionResult;

/**
 * This class contains all necessary information for making a payment.
 */
public class PaymentRequest2 implements Parcelable {

    /**
     * Guaranteed non-null only by the public constructor below; equals and hashCode depend on
     * that.
     */
    @NonNull
    public final PaymentParams paymentParams;

    public ProcessingMode processingMode;
    public String transactionId;
    public String checkoutId;
    public ChallengeInfo recurringInfo;
    public String redirectUrl;
    public TransactionResult transactionResult;
    /**
     * Starts as an empty mutable map, so callers can add entries without calling setExtraParams
     * first.
     */
    public Map<String, String> extraParams = new HashMap<>();

    /**
     * This constructor creates a PaymentRequest2 instance that you can use for
     * starting a payment.
     *
     * @param paymentParams an instance of PaymentParams subclasses
     * @throws PaymentException with {@link ErrorMessages#paymentParamsMissing()} message if
     *                          {@code paymentParams} is {@code null}
     */
    public PaymentRequest2(@NonNull PaymentParams paymentParams) {
        if (paymentParams == null) {
            // PaymentException is checked. sneakyThrow lets it leave this constructor without a
            // throws clause. The throw keyword tells the compiler this branch ends here.
            throw sneakyThrow(new PaymentException(ErrorMessages.paymentParamsMissing()));
        }
        this.paymentParams = paymentParams;
    }

    /**
     * Set the transaction's ID.
     *
     * @param transactionId the transaction's ID
     */
    public void setTransactionId(@Nullable String transactionId) {
        this.transactionId = transactionId;
    }

    /**
     * Set extra transaction parameters to be sent through payment pipeline.
     *
     * @param extraParams extra transaction parameters
     */
    public void setExtraParams(@NonNull Map<String, String> extraParams) {
        // The map is stored by reference, so later changes to the caller's map show up in this
        // request and in what gets parcelled.
        this.extraParams = extraParams;
    }

    /**
     * Set the recurring parameters of the payment.
     *
     * @param recurringInfo the recurring parameters of payment
     */
    public void setRecurringInfo(@Nullable ChallengeInfo recurringInfo) {
        this.recurringInfo = recurringInfo;
    }

    /**
     * Set the processing mode for such transaction. More about it you may
     * find in {@link ProcessingMode} comments
     *
     * @param processingMode ProcessingMode instance
     */
    public void setProcessingMode(@NonNull ProcessingMode processingMode) {
        this.processingMode = processingMode;
    }


    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the read order of the Parcel constructor. Change both together, or
        // values are read into the wrong fields.
        dest.writeParcelable(processingMode, 0);
        dest.writeParcelable(paymentParams, 0);
        dest.writeString(transactionId);
        dest.writeString(checkoutId);
        dest.writeString(redirectUrl);
        dest.writeParcelable(recurringInfo, 0);
        dest.writeParcelable(transactionResult, 0);
        ParcelUtils.writeStringMap(dest, extraParams);
    }

    @Override
    public boolean equals(@Nullable Object obj) {
        // Comparing exact classes means an instance of a subclass never equals a PaymentRequest2.
        if (this == obj)
            return true;
        //noinspection EqualsReplaceableByObjectsCall
        if (obj == null ||
                PaymentRequest2.class != obj.getClass())
            return false;

        PaymentRequest2 that = (PaymentRequest2) obj;
        return ObjectUtils.areEqual(processingMode, that.processingMode) &&
                ObjectUtils.areEqual(paymentParams, that.paymentParams) &&
                ObjectUtils.areEqual(transactionId, that.transactionId) &&
                ObjectUtils.areEqual(checkoutId, that.checkoutId) &&
                ObjectUtils.areEqual(recurringInfo, that.recurringInfo) &&
                ObjectUtils.areEqual(extraParams, that.extraParams) &&
                ObjectUtils.areEqual(transactionResult, that.transactionResult);
    }

    /**
     * Sets the result of a transaction.
     *
     * @param transactionResult instance of TransactionResult
     */
    public void setTransactionResult(@Nullable TransactionResult transactionResult) {
        this.transactionResult = transactionResult;
    }


    @Override
    public int hashCode() {
        // Hashes the same seven fields that equals compares, so equal requests always get equal
        // hash codes.
        int result = processingMode != null ? processingMode.hashCode() : 0;
        // Hashed without a null check, relying on the public constructor rejecting a null
        // paymentParams.
        result = 31 * result + paymentParams.hashCode();
        result = 31 * result + (transactionId != null ? transactionId.hashCode() : 0);
        result = 31 * result + (checkoutId != null ? checkoutId.hashCode() : 0);
        result = 31 * result + (recurringInfo != null ? recurringInfo.hashCode() : 0);
        result = 31 * result + (extraParams != null ? extraParams.hashCode() : 0);
        result = 31 * result + (transactionResult != null ? transactionResult.hashCode() : 0);

        return result;
    }

    /**
     * Set the checkout's ID.
     *
     * @param checkoutId the checkout's ID
     */
    public void setCheckoutId(@Nullable String checkoutId) {
        this.checkoutId = checkoutId;
    }

    @NonNull
    public Map<String, String> getExtraParams() {
        return extraParams;
    }

    @NonNull
    public PaymentParams getPaymentParams() {
        return paymentParams;
    }

    @Nullable
    public String getTransactionId() {
        return transactionId;
    }

    @Nullable
    public ChallengeInfo getRecurringInfo() {
        return recurringInfo;
    }

    @Nullable
    public String getCheckoutId() {
        return checkoutId;
    }

    @NonNull
    public ProcessingMode getProcessingMode() {
        return processingMode;
    }

    public static final Creator<PaymentRequest2> CREATOR = new Creator<PaymentRequest2>() {
        @Override
        public PaymentRequest2 createFromParcel(Parcel in) {
            return new PaymentRequest2(in);
        }

        @Override
        public PaymentRequest2[] newArray(int size) {
            return new PaymentRequest2[size];
        }
    };

    /**
     * Reads fields in the exact order writeToParcel wrote them. Each nested Parcelable is read
     * with its own class loader.
     */
    public PaymentRequest2(Parcel in) {
        processingMode = in.readParcelable(ProcessingMode.class.getClassLoader());
        paymentParams = in.readParcelable(PaymentParams.class.getClassLoader());
        transactionId = in.readString();
        checkoutId = in.readString();
        redirectUrl = in.readString();
        recurringInfo = in.readParcelable(ChallengeInfo.class.getClassLoader());
        transactionResult = in.readParcelable(TransactionResult.class.getClassLoader());
        extraParams = ParcelUtils.readStringMap(in, String.class);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    // Throws a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // T is inferred as RuntimeException at the call site, so the compiler asks for no throws
        // declaration while the original checked exception is thrown unchanged. The declared
        // return value is never produced.
        throw (T) thrown;
    }
}
