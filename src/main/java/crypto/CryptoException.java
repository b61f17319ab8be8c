package crypto;

/** The library's unchecked error, carrying a numeric error code. */
public class CryptoException extends RuntimeException {
    public int errorCode;

    public CryptoException(int errorCode, String message) {
        super(message);
        this.errorCode = errorCode;
    }

    public CryptoException(String message) {
        super(message);
    }

    public CryptoException(Throwable cause) {
        super(messageOf(cause), cause);
        this.errorCode = errorCodeOf(cause);
    }

    /** The message of an exception, or its text when it has none. */
    public static String messageOf(Throwable e) {
        String message = e.getMessage();
        return message != null ? message : e.toString();
    }

    /** The exception's type and message. */
    public static String describe(Throwable e) {
        return e.toString();
    }

    /** The error code of a CryptoException; 0 for any other exception. */
    public static int errorCodeOf(Throwable e) {
        return e instanceof CryptoException ? ((CryptoException) e).errorCode : 0;
    }

    /** An error with its own code and message, caused by another. */
    public CryptoException(Throwable cause, int errorCode, String message) {
        super(message, cause);
        this.errorCode = errorCode;
    }

    /** An error with its own message, keeping the code of its cause. */
    public CryptoException(Throwable cause, String message) {
        super(message, cause);
        this.errorCode = errorCodeOf(cause);
    }
}
