// Stand-in for the OPP mobile SDK's provider binder (IProviderBinder), under the name the app
// imports: the binder that ConnectService hands out. There is no payment provider: attach,
// setEnvironment and verify only keep what they are given, and every payment (pay) and registration
// (register) is answered as not paid by throwing PaymentException. The arguments are the app's
// PaymentCallback, PayUnityConfig.Environment and PaymentRequest2; the stand-in reads none of them.
package provider;

import android.os.Binder;

import com.oppwa.mobile.connect.exception.PaymentException;

public class ProviderBinder extends Binder {
    private Object callback;
    private Object environment;
    private String checkoutId;

    public void attach(Object callback) {
        this.callback = callback;
    }

    public void setEnvironment(Object environment) throws PaymentException {
        this.environment = environment;
    }

    public void verify(String checkoutId) throws PaymentException {
        this.checkoutId = checkoutId;
    }

    public void pay(Object transaction) throws PaymentException {
        throw new PaymentException("not paid: no payment provider (checkout " + checkoutId + ")");
    }

    public void register(Object transaction) throws PaymentException {
        throw new PaymentException("not registered: no payment provider (checkout " + checkoutId + ")");
    }
}
