package payment;

import at.upstream.ticketing.ui.payment.NewPaymentOptionFragment;

/**
 * Member injection for the ticketing component: each method sets one @Inject field.
 */
public final class NewPaymentOptionInjector {
  private NewPaymentOptionInjector() {
  }

  public static void injectPaymentApi(NewPaymentOptionFragment instance, PaymentApi value) {
    instance.paymentApi = value;
  }
}
