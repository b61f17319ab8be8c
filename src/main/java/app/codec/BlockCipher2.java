package app.codec;

/**
 * The base of {@link MessageLogger}: it is made with two values and is told of messages and events, which this
 * base ignores. Written from that subclass.
 */
public class BlockCipher2 {
    public Object namespace;
    public Object algorithm;

    public BlockCipher2(Object namespace, Object algorithm) {
        this.namespace = namespace;
        this.algorithm = algorithm;
    }

    public void notifyListener(int messageType, String message) {
    }

    public void logEvent(int exceptionType, String method, String data) {
    }
}
