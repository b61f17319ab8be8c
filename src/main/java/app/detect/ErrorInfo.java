/*
 * A LogEvent holding a code and a message, either given directly or taken from a WrappedException,
 * whose error code becomes the code.
 */
package app.detect;

import error.WrappedException;
import event.LogEvent;

public class ErrorInfo implements LogEvent {
    public final String type;
    public final String message;

    public ErrorInfo(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public ErrorInfo(WrappedException e) {
        // String form of the error code, so 42 becomes "42".
        this.type = new StringBuilder("").append(e.errorCode).toString();
        this.message = e.getMessage();
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String getCode() {
        return this.type;
    }
}
