package event;

// A protocol error (app.detect.ResultHolder).
public interface ResultEvent {
    InfoSource getInfo();
}
