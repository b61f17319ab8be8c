package start;

import org.junit.runner.JUnitCore;
import org.junit.runner.Result;

/**
 * The README's start command (exec:java@app): runs StartTest outside surefire, so the app starts
 * under Robolectric from its launcher, with the stand-in server, and prints what each screen shows.
 */
public class LaunchMain {
    public static void main(String[] args) {
        Result r = JUnitCore.runClasses(StartTest.class);
        r.getFailures().forEach(f -> { System.err.println(f); System.err.println(f.getTrace()); });
        System.exit(r.wasSuccessful() ? 0 : 1);
    }
}
