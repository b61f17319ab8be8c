package event;

// A runtime error: its code and message (app.detect.ErrorInfo).
public interface LogEvent {
    String getCode();

    String getMessage();
}
