package crypto;

/** The library's checked error. */
public class CheckedCryptoException extends Exception {
    public CheckedCryptoException(String message) {
        super(message);
    }
}
