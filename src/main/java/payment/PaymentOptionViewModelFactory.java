/*
 * Holds providers for the payment API and the ticketing config and, on each get(), asks them in
 * that order and passes both results to the PaymentViewModel constructor.
 */
package payment;

import app.ticketing.TicketingConfig;
import dagger.internal.Factory;
import javax.inject.Provider;
import viewmodel.PaymentViewModel;

/**
 * Builds a new PaymentViewModel from its two providers (the constructor's order) on every get().
 */
public final class PaymentOptionViewModelFactory implements Factory<PaymentViewModel> {
  private final Provider<PaymentApi> paymentApi;
  private final Provider<TicketingConfig> ticketingConfig;

  /**
   * Private, so create is the only way to obtain a factory.
   */
  private PaymentOptionViewModelFactory(Provider<PaymentApi> paymentApi,
      Provider<TicketingConfig> ticketingConfig) {
    this.paymentApi = paymentApi;
    this.ticketingConfig = ticketingConfig;
  }

  @Override
  public PaymentViewModel get() {
    // A provider that throws stops get() before the view model exists.
    return new PaymentViewModel(paymentApi.get(), ticketingConfig.get());
  }

  public static PaymentOptionViewModelFactory create(Provider<PaymentApi> paymentApi,
      Provider<TicketingConfig> ticketingConfig) {
    return new PaymentOptionViewModelFactory(paymentApi, ticketingConfig);
  }
}
