package error;

import crypto.CryptoException;

public class WrappedException extends Exception {

    public int errorCode;

    public WrappedException(CryptoException cryptoException) {
        // The message is the outer exception's, but the cause skips every nested CryptoException
        // and may be null.
        super(cryptoException.getMessage(), rootCryptoCause(cryptoException));

        errorCode = cryptoException.errorCode;
    }

    // Skips nested CryptoExceptions and returns the first cause of another type, or null.
    private static Throwable rootCryptoCause(CryptoException e) {
        Throwable cause = e;

        while (cause != null && cause instanceof CryptoException) {
            cause = cause.getCause();
        }

        return cause;
    }

}
