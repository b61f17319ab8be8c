// Stand-in for the OPP mobile SDK's transaction listener (ITransactionListener; commercial, not served),
// under the name the app imports. The app's PayUnityFragment implements it; provider.ProviderBinder
// is handed one in attach.
package payment.model;

import payment.card.BrandsValidation;
import payment.card.CheckoutInfo;
import payment.card.ImageMap;
import payment.error.ErrorMessages;

public interface PaymentCallback {
    void onPaymentConfigFailed(ErrorMessages paymentError);

    void onCheckoutInfoReady(CheckoutInfo checkoutInfo);

    void onPaymentIdle();

    void onPaymentErrorIgnored(ErrorMessages paymentError);

    void onImagesRequested(ImageMap imagesRequest);

    void onBrandsValidated(BrandsValidation brandsValidation);

    void onTransactionCompleted(PaymentRequest2 transaction);

    void onTransactionFailed(PaymentRequest2 transaction, ErrorMessages paymentError);
}
