// Stand-in for the OPP mobile SDK's provider binder (IProviderBinder), under the name the app
// imports: the binder that ConnectService hands out. There is no payment provider: attach,
// setEnvironment and verify only keep what they are given; every payment (pay) is answered as not
// paid by throwing PaymentException, and so is every card registration (register).
package provider;

import android.os.Binder;

import com.oppwa.mobile.connect.exception.PaymentException;

import payment.model.PaymentCallback;
import payment.model.PaymentRequest2;
import payment.model.ProviderConfig;

public class ProviderBinder extends Binder {
    private PaymentCallback callback;
    private ProviderConfig.Environment environment;
    private String checkoutId;

    public void attach(PaymentCallback callback) {
        this.callback = callback;
    }

    public void setEnvironment(ProviderConfig.Environment environment) throws PaymentException {
        this.environment = environment;
    }

    public void verify(String checkoutId) throws PaymentException {
        this.checkoutId = checkoutId;
    }

    public void pay(PaymentRequest2 transaction) throws PaymentException {
        throw new PaymentException("not paid: no payment provider (checkout " + checkoutId + ")");
    }

    public void register(PaymentRequest2 transaction) throws PaymentException {
        throw new PaymentException("not registered: no payment provider (checkout " + checkoutId + ")");
    }
}
