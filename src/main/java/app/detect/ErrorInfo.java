package app.detect;

import error.WrappedException;
import events.LogEvent;
import helpers.StringHelper;

public class ErrorInfo implements LogEvent {
    public final String type;
    public final String message;

    public ErrorInfo(String type, String message) {
        this.type = type;
        this.message = message;
    }

    public ErrorInfo(WrappedException e) {
        this.type = StringHelper.newBuilder("").append(e.errorCode).toString();
        this.message = e.getMessage();
    }

    @Override
    public String getMessage() {
        return this.message;
    }

    @Override
    public String getType() {
        return this.type;
    }
}
