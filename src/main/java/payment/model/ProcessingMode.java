package payment.model;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * This class defines the processing mode of the transaction.
 *  The {@link ProcessingMode#SYNC} value means the synchronous processing mode.
 *  The {@link ProcessingMode#ASYNC} value means the asynchronous processing mode.
 */
public enum ProcessingMode implements Parcelable {
    SYNC,
    ASYNC;

    ProcessingMode() {
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // Only the ordinal is written. Reordering or inserting constants changes which mode an
        // already written parcel reads back.
        parcel.writeInt(ordinal());
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProcessingMode> CREATOR = new Creator<ProcessingMode>() {
        @Override
        public ProcessingMode createFromParcel(Parcel parcel) {
            // An int outside 0 to 1 throws ArrayIndexOutOfBoundsException instead of returning a
            // mode.
            return ProcessingMode.values()[parcel.readInt()];
        }

        @Override
        public ProcessingMode[] newArray(int i) {
            return new ProcessingMode[i];
        }
    };
}
