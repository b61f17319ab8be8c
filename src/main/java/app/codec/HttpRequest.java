package app.codec;

/** The listener of {@link MessageLogger}, told a message type, a text and a detail. Written from that caller. */
public interface HttpRequest {
    void onResult(int type, String message, String detail);
}
