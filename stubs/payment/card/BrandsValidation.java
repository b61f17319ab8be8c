// Stand-in for the OPP mobile SDK's brands validation result (commercial, not served); the app only
// receives it and reads nothing.
package payment.card;

public class BrandsValidation {
}
