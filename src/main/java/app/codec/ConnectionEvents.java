package app.codec;

/** Events a connection reports. */
public interface ConnectionEvents {
    void onEvent(int type, String message);
}
