package event;

// A completed challenge: the transaction id and its status (app.detect.KeyValuePair).
public interface KeyValueSource {
    String getKey();

    String getValue();
}
