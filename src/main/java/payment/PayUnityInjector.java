/*
 * Three static methods fill a PayUnityFragment's payment API, ticketing config and ticketing
 * coordinator; the private constructor leaves these methods as the only way to use the class.
 */
package payment;

import app.ticketing.TicketingConfig;
import at.upstream.ticketing.di.TicketingCoordinator;
import at.upstream.ticketing.ui.payment.PayUnityFragment;

/**
 * Member injection for the ticketing component: each method sets one @Inject field.
 */
public final class PayUnityInjector {
  private PayUnityInjector() {
  }

  public static void injectPaymentApi(PayUnityFragment instance, PaymentApi value) {
    instance.paymentApi = value;
  }

  public static void injectTicketingConfig(PayUnityFragment instance, TicketingConfig value) {
    instance.ticketingConfig = value;
  }

  /**
   * The TicketingCoordinator is stored in the field named beamTicketing.
   */
  public static void injectTicketingCoordinator(PayUnityFragment instance, TicketingCoordinator value) {
    instance.beamTicketing = value;
  }
}
