// Stand-in for the OPP mobile SDK's checkout info (commercial, not served): handed to the listener
// once the checkout is read; process() lets the SDK go on with the transaction.
package payment.card;

public class CheckoutInfo {
    private boolean processed;

    public void process() {
        processed = true;
    }

}
