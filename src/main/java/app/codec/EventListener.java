package app.codec;

/**
 * The listener that {@link CodecStream2} tells of its progress (position and percent done) and of its events.
 * Written from that caller.
 */
public interface EventListener {
    void onStatus(long position, int percent);

    void onEvent(int type, String message);
}
