/*
 * Parcelable carrier for a one-method result callback that can cross process boundaries as a
 * binder. When written to a parcel, it lazily creates a LocalReceiver stub and writes that binder.
 * A receiver rebuilt from a parcel holds a ResultReceiverInterface for that binder, and send
 * forwards results through it. Results arriving at the stub go to onReceiveResult, posted through
 * the handler when one is set and called directly otherwise.
 */
package result;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
import android.os.Parcel;
import android.os.Parcelable;
import android.os.RemoteException;

import androidx.annotation.RestrictTo;

@SuppressLint("BanParcelableUsage")
@RestrictTo({RestrictTo.Scope.LIBRARY_GROUP_PREFIX})
public class ResultReceiver implements Parcelable {

    public final boolean local;

    public final Handler handler;

    // Not final, because writeToParcel fills it lazily under the object lock.
    public ResultReceiverInterface remote;

    public static final Creator<ResultReceiver> CREATOR = new Creator<ResultReceiver>() {

        @Override
        public ResultReceiver createFromParcel(Parcel parcel) {
            return new ResultReceiver(parcel);
        }

        @Override
        public ResultReceiver[] newArray(int size) {
            return new ResultReceiver[size];
        }
    };

    public class LocalReceiver extends ResultReceiverInterface.ResultReceiverStub {

        @Override
        public void onResult(int resultCode, Bundle resultData) {
            if (ResultReceiver.this.handler != null) {
                ResultReceiver.this.handler.post(ResultReceiver.this.new ResultRunnable(resultCode, resultData));
            } else {
                // Without a handler, the result is delivered on whatever thread made the call.
                ResultReceiver.this.onReceiveResult(resultCode, resultData);
            }
        }
    }

    public class ResultRunnable implements Runnable {

        public final int resultCode;

        public final Bundle resultData;

        public ResultRunnable(int resultCode, Bundle resultData) {
            this.resultCode = resultCode;
            this.resultData = resultData;
        }

        @Override
        public void run() {
            ResultReceiver.this.onReceiveResult(this.resultCode, this.resultData);
        }
    }

    // Empty by default; subclasses override it to act on results.
    public void onReceiveResult(int resultCode, Bundle data) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Locking keeps concurrent writes from creating two stubs, so every parcel gets the same
        // binder.
        synchronized (this) {
            if (this.remote == null) {
                this.remote = new LocalReceiver();
            }
            dest.writeStrongBinder(this.remote.asBinder());
        }
    }

    public ResultReceiver(Parcel in) {
        this.local = false;
        this.handler = null;
        // A null binder in the parcel leaves remote null, and send then does nothing.
        this.remote = ResultReceiverInterface.ResultReceiverStub.asInterface(in.readStrongBinder());
    }

    public void send(int resultCode, Bundle resultData) {
        if (this.local) {
            Handler handler = this.handler;
            if (handler != null) {
                handler.post(new ResultRunnable(resultCode, resultData));
            } else {
                onReceiveResult(resultCode, resultData);
            }
            return;
        }
        ResultReceiverInterface resultReceiverInterface = this.remote;
        if (resultReceiverInterface != null) {
            // A RemoteException, such as when the receiving process has died, is swallowed and the
            // result is lost.
            try {
                resultReceiverInterface.onResult(resultCode, resultData);
            } catch (RemoteException e) {
            }
        }
    }
}
