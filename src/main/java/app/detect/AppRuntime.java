package app.detect;

import android.util.Log;

/**
 * The SDK's runtime: where the device checks report their detections (none unless an ErrorReporter is set)
 * and where helpers log.
 */
public class AppRuntime implements ThreeDsConfig {
    public static final AppRuntime instance = new AppRuntime();

    public ErrorReporter errorReporter;

    public void log(String message) {
        Log.w("AppRuntime", message);
    }
}
