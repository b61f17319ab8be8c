package app.codec;

/** The base of the datagram connection: the lock, the daemon flag of its threads and the activity time. */
public abstract class SocketConnection extends Recorder {
    /** Whether the receiving thread is a daemon thread. */
    public boolean daemon;
    /** When data was last sent or received (ms). */
    public long lastActivity;

    public SocketConnection(Object lock) {
        super(lock);
    }

    public void markActivity() {
        lastActivity = System.currentTimeMillis();
    }

    /** Failure handling; subclasses close what they hold. */
    public void fail() {
    }

    public abstract void setMode(int mode);

    public abstract int getMode();
}
