package transaction;

// Receives the outcome of a challenge.
public interface Callbacks {
    void onCompleted(event.KeyValueSource completion);

    void onCancelled();

    void onTimeout();

    void onProtocolError(event.ResultEvent error);

    void onRuntimeError(event.LogEvent error);
}
