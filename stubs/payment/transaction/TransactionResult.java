// Stand-in for the OPP mobile SDK's transaction result (commercial, not served); the app only
// carries it inside payment.model.PaymentRequest2.
package payment.transaction;

import android.os.Parcel;
import android.os.Parcelable;

public class TransactionResult implements Parcelable {
    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<TransactionResult> CREATOR = new Creator<TransactionResult>() {
        @Override
        public TransactionResult createFromParcel(Parcel in) {
            return new TransactionResult();
        }

        @Override
        public TransactionResult[] newArray(int size) {
            return new TransactionResult[size];
        }
    };
}
