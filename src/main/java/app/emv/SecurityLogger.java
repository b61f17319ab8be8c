/*
 * Appends timestamped entries to a log file under the app's files directory and deletes that file
 * on request. Exceptions from file access are swallowed, so neither method throws them to callers.
 * ERROR_DESCRIPTIONS maps two-digit SW codes to the readable texts that SdkEnvironmentCallbacks
 * writes.
 */
package app.emv;

import android.content.Context;

import androidx.annotation.NonNull;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.PrintWriter;
import java.util.HashMap;

public class SecurityLogger {

    /**
     * Filled by an initializer block in an anonymous HashMap subclass, with codes "01" through
     * "10".
     */
    public static final HashMap<String, String> ERROR_DESCRIPTIONS = new HashMap<String, String>() {
        {
            put("01", "[Tampered] not installed from trusted store");
            put("02", "[Tampered] internal error to get store");
            put("03", "[Tampered] invalid appSignature");
            put("04", "[Tampered] has suspicious app installed");
            put("05", "[Root] has suspicious files");
            put("06", "[Root] has suspicious apk");
            put("07", "[Root] has root permission");
            put("08", "[Root] has root tag");
            put("09", "[Root] is being hooked");
            put("10", "[Debug] Debugger attached");
        }
    };

    public static void appendLog(@NonNull Context context, @NonNull String value) {
        try {
            File logFile = getLogFile(context);
            File dir = logFile.getParentFile();
            // Creates the logs directory on the first write, because FileWriter cannot open a file
            // whose directory is missing.
            if (!dir.exists()) {
                dir.mkdirs();
            }
            // Append mode keeps earlier entries. Each entry is two lines: epoch milliseconds, then
            // the text.
            try (PrintWriter pw = new PrintWriter(new BufferedWriter(new FileWriter(logFile, true)))) {
                pw.println(System.currentTimeMillis());
                pw.println(value);
            }
        } catch (Exception ignored) {
        }
    }

    public static void clearLog(@NonNull Context context) {
        try {
            File logFile = getLogFile(context);
            // Deleting a file that is not there just returns false, and that result is ignored.
            logFile.delete();
        } catch (Exception ignored) {
        }
    }

    public static File getLogFile(Context context) {
        // appendLog and clearLog both use this path, so they always act on the same file.
        return new File(context.getFilesDir().getPath() + "/logs/threeds.txt");
    }
}
