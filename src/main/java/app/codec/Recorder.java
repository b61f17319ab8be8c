package app.codec;

/** The owner of a connection; {@code version} names the host product when one is set. */
public class Recorder extends CommandProcessor {
    public static String version;

    /** How much the owner logs: 0 nothing, 1 and up more detail. */
    public int verbosity;
    /** The running Java version as a number: "1.8" gives 8.0, "17" gives 17.0. */
    public static double versionNumber = parseVersion(System.getProperty("java.specification.version"));

    /** The socket and file calls the connections go through. */
    public static SocketConfigurator impl = new SocketConfigurator();

    /** Whether the threads started for this owner are daemon threads. */
    public boolean enabled;

    public Recorder(Object lock) {
        super(lock);
    }

    public static double parseVersion(String spec) {
        if (spec == null) {
            return 0.0;
        }
        if (spec.startsWith("1.")) {
            spec = spec.substring(2);
        }
        try {
            return Double.parseDouble(spec);
        } catch (NumberFormatException e) {
            return 0.0;
        }
    }

    /** Waits on the lock for a short while, so other threads can change the state waited for. */
    public void pauseRemaining() {
        synchronized (lock) {
            try {
                lock.wait(100L);
            } catch (InterruptedException ignored) {
            }
        }
    }
}
