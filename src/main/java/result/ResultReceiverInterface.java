/*
 * Binder plumbing for one call, onResult(int, Bundle), under the descriptor
 * android.support.v4.os.IResultReceiver. ResultReceiverStub is the receiving side: it decodes
 * transaction 1 and calls its own onResult. ResultReceiverProxy is the sending side: it packs the
 * same fields into a parcel and transacts on a remote binder. asInterface picks between them, so
 * callers in the same process reach the stub directly without a transaction.
 */
package result;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ResultReceiverInterface extends IInterface {

    void onResult(int resultCode, Bundle resultData) throws RemoteException;

    abstract class ResultReceiverStub extends Binder implements ResultReceiverInterface {
        public ResultReceiverStub() {
            // Registers this object under the descriptor so that queryLocalInterface in
            // asInterface can find it in-process.
            attachInterface(this, "android.support.v4.os.IResultReceiver");
        }

        public static ResultReceiverInterface asInterface(IBinder binder) {
            if (binder != null) {
                IInterface localInterface = binder.queryLocalInterface("android.support.v4.os.IResultReceiver");
                // A same-process binder yields the stub itself; otherwise a proxy wraps the
                // binder, and null stays null.
                if (localInterface != null && localInterface instanceof ResultReceiverInterface) {
                    return (ResultReceiverInterface) localInterface;
                }
                return new ResultReceiverProxy(binder);
            }
            return null;
        }

        public static ResultReceiverInterface getDefaultImpl() {
            return ResultReceiverProxy.defaultImpl;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code != 1) {
                // 1598968902 is the interface descriptor transaction
                if (code != 1598968902) {
                    return super.onTransact(code, data, reply, flags);
                }
                reply.writeString("android.support.v4.os.IResultReceiver");
                return true;
            }
            // Field order must match the proxy: interface token, result code, a 0/1 flag, then the
            // Bundle only when the flag is nonzero.
            data.enforceInterface("android.support.v4.os.IResultReceiver");
            int arg0 = data.readInt();
            Bundle arg1;
            if (0 != data.readInt()) {
                arg1 = Bundle.CREATOR.createFromParcel(data);
            } else {
                arg1 = null;
            }
            onResult(arg0, arg1);
            return true;
        }

        public static class ResultReceiverProxy implements ResultReceiverInterface {
            public static ResultReceiverInterface defaultImpl;
            public IBinder remote;

            public ResultReceiverProxy(IBinder remote) {
                this.remote = remote;
            }

            @Override
            public void onResult(int resultCode, Bundle resultData) throws RemoteException {
                Parcel obtain = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken("android.support.v4.os.IResultReceiver");
                    obtain.writeInt(resultCode);
                    if (resultData != null) {
                        obtain.writeInt(1);
                        resultData.writeToParcel(obtain, 0);
                    } else {
                        obtain.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY, so the call does not wait and no reply parcel
                    // is passed. A false return falls back to defaultImpl when one has been set.
                    if (remote.transact(1, obtain, null, 1) || ResultReceiverStub.getDefaultImpl() == null) {
                        return;
                    }
                    ResultReceiverStub.getDefaultImpl().onResult(resultCode, resultData);
                } finally {
                    // Runs on every path and returns the pooled parcel.
                    obtain.recycle();
                }
            }

            @Override
            public IBinder asBinder() {
                return remote;
            }
        }
    }
}
