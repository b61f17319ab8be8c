package buy;

import at.upstream.ticketing.ui.ticketing.buy.TicketPreviewFragment;
import payment.PaymentApi;

/**
 * Member injection for the ticketing component: each method sets one @Inject field.
 */
public final class TicketPreviewInjector {
  private TicketPreviewInjector() {
  }

  public static void injectPaymentApi(TicketPreviewFragment instance, PaymentApi value) {
    instance.setPaymentApi(value);
  }
}
