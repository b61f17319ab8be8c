/*
 * Runs independent environment checks, each returning true on a hit: class-name prefixes on the
 * current call stack, installed package names, the installer package, Build.TAGS, the debuggable
 * flag and an attached debugger, and file paths probed through a spawned process. Each hit passes
 * a result identifier to reportDetection, which forwards it with a fixed message to the error
 * reporter of AppRuntime.instance. That identifier is built from ChallengeUtils output, sometimes
 * with a list index appended. getSuspiciousPackages feeds both the stack check and hasAppFromList.
 * isDebuggable also runs the stack check.
 */
package app.detect;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Debug;

import java.io.BufferedReader;
import java.io.File;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import util.ChallengeUtils;

public class ThreatDetector {

    public static boolean tampered = false;

    /**
     * detects when the current call stack passes through a class whose name
     * starts with one of the entries of getSuspiciousPackages()
     *
     */
    public static boolean detectHookingFramework() {
        try {
            // Throwing and catching a local exception is how the method gets the current thread's
            // stack trace.
            throw new Exception("");
        } catch (Exception e) {
            StackTraceElement[] elements = e.getStackTrace();
            for (StackTraceElement element : elements) {
                // The prefix list is rebuilt by getSuspiciousPackages for every stack frame.
                for (String suspicious : getSuspiciousPackages()) {
                    // This is a prefix match, so an entry "com.ex" also matches a class named
                    // "com.example.Foo".
                    if (!(element.getClassName().startsWith(suspicious))) {
                        continue;
                    }

                    reportDetection(ChallengeUtils.unscrambleText(4, ""));
                    // Returns on the first matching frame, so one call reports at most once.
                    return true;
                }
            }
        }

        return false;
    }

    /**
     * Checks the installed apps against a built-in package list
     *
     */
    public static boolean hasSuspiciousApp(Context ctx) {
        boolean ret = false;
        // Only packages visible to this app are returned, so the result can be smaller than what
        // is installed.
        List<ApplicationInfo> applications = ctx.getPackageManager().getInstalledApplications(PackageManager.GET_META_DATA);
        if (applications != null) {

            String packageVector[] = {
                ChallengeUtils.unscrambleText(131, ""),
                ChallengeUtils.unscrambleText(4, ""),
                ChallengeUtils.unscrambleText(56, ""),
                ChallengeUtils.unscrambleText(133, ""),
                ChallengeUtils.unscrambleText(44, ""),
                ChallengeUtils.unscrambleText(31, ""),
                ChallengeUtils.unscrambleText(6, "")
            };

            // List.contains is exact, case-sensitive equality, and the reported suffix is the
            // position in packageVector, e.g. a match on the third entry appends 2.
            List<String> suspiciousPackages = Arrays.asList(packageVector);
            for (ApplicationInfo applicationInfo : applications) {
                if (suspiciousPackages.contains(applicationInfo.packageName)) {
                    reportDetection(ChallengeUtils.unscrambleText(6, "") + suspiciousPackages.indexOf(applicationInfo.packageName));
                    ret = true;
                    // Stops at the first installed match, so only one detection is reported.
                    break;
                }
            }
        }

        return ret;
    }

    /**
     * checks for apps that are in the list or suspiciousPackages
     *
     */
    public static boolean hasAppFromList(Context ctx, List<String> packagesList) {

        // concatenate both lists
        List<String> concatList = new ArrayList<>();
        // A null caller list is treated as empty.
        if (packagesList != null) {
            concatList.addAll(packagesList);
        }
        // Built-in entries follow the caller's, so their reported index is shifted: with two
        // caller names, a hit on the first built-in entry reports 2.
        concatList.addAll(getSuspiciousPackages());

        boolean ret = false;
        // A one-element array holds the index, and it is always set before ret becomes true.
        int[] detectionIndex = {0};

        PackageManager pm = ctx.getPackageManager();

        if (pm != null) {
            List<ApplicationInfo> applications = pm.getInstalledApplications(PackageManager.GET_META_DATA);
            if (applications != null) {
                for (ApplicationInfo appInfo : applications) {
                    for (String packageName: concatList) {
                        if (appInfo.packageName.equals(packageName)) {

                            // found a suspicious package
                            ret = true;

                            // add index to the detection msg
                            detectionIndex[0] = concatList.indexOf(packageName);

                            break;
                        }
                    }

                    // Leaves the outer loop once the inner loop has found a match.
                    if (ret) {
                        break;
                    }
                }
            }
        }

        if (ret) {
            // Reported once, after both loops finish.
            reportDetection(ChallengeUtils.unscrambleText(29, "") + detectionIndex[0]);
        }

        return ret;
    }

    /**
     * Returns true only when the recorded installer is non-empty and equals an entry of the caller
     * list, plus one built-in entry when useDefaultList is set; a missing PackageManager, a null
     * or empty installer, or no match each report and return false.
     */
    public static boolean isFromTrustedInstaller(Context ctx, List<String> trustedInstallersList, boolean useDefaultList) {

        boolean ret = true;

        List<String> installerList = new ArrayList<>();
        if (trustedInstallersList != null) {
            installerList.addAll(trustedInstallersList);
        }

        if (useDefaultList) {
            String[] defaultTrustedInstallers = {
                ChallengeUtils.unscrambleText(16, ""),
            };

            installerList.addAll(Arrays.asList(defaultTrustedInstallers));
        }

        PackageManager pm = ctx.getPackageManager();
        if (pm == null) {
            reportDetection(ChallengeUtils.unscrambleWithKey("", 1995));
            return false;
        }

        // getInstallerPackageName is deprecated from API 30, hence the suppression.
        @SuppressWarnings("deprecation")
        String installer = pm.getInstallerPackageName(ctx.getPackageName());

        if (installer != null && !installer.isEmpty()) {

            ret = false;

            for (String str : installerList) {
                if (str.equals(installer)) {
                    ret = true;
                    break;
                }
            }
        } else {
            // Reached when no installer name is recorded for this package.
            reportDetection(ChallengeUtils.unscrambleWithKey("", 5));
            return false;
        }

        if (!ret) {
            reportDetection(ChallengeUtils.unscrambleWithKey("", 611));
        }

        return ret;
    }

    /**
     * executes command
     *
     * @param   command
     *              command you want to execute
     *
     * @return      true if the fourth character of the first output line is 'x' or 's'
     */
    public static boolean canRunCommand(String command) {

        Process process = null;
        BufferedReader in = null;
        try {
            // Runtime.exec(String) splits on whitespace, so a command containing spaces becomes
            // several arguments after the built-in prefix.
            process = Runtime.getRuntime().exec(ChallengeUtils.unscrambleWithKey("", 130) + command);
            in = new BufferedReader(new InputStreamReader(process.getInputStream()));
            String line = in.readLine();
            // Lines shorter than four characters count as failure; for "abcx…", charAt(3) is 'x'
            // and the result is true.
            if (line != null && line.length() >= 4) {
                // the fourth character decides the result
                char id = line.charAt(3);
                if (id == 'x' || id == 's')
                    return true;
            }
        } catch (Exception e) {
            // swallow exceptions

        } finally {
            // Runs even after the early return, so the process is destroyed on every path once it
            // is started.
            if (process != null) {
                process.destroy();
            }
        }
        return false;
    }

    /**
     * @param   resultId
     *              resultId of the detection
     */
    public static void reportDetection(String resultId) {
        // AppRuntime.instance must be set before any check reports, because its field is read
        // without a null check.
        AppRuntime runtime = AppRuntime.instance;
        String message = ChallengeUtils.unscrambleText(78, "");
        ErrorReporter errorReporter = runtime.errorReporter;

        // Without an error reporter, the detection is dropped silently.
        if(errorReporter != null) {
            // Every detection is reported with the constant code 2 and the same message.
            errorReporter.reportSdkError(2, resultId, message);
        }
    }

    /**
     * checks Build.TAGS for a built-in marker
     *
     * @return true if Build.TAGS contains the marker
     */
    public static boolean hasTestKeys() {
        String buildTags = Build.TAGS;
        // Null tags count as no marker.
        boolean ret = buildTags != null && buildTags.contains(ChallengeUtils.unscrambleWithKey("", -38));

        if (ret){
            reportDetection(ChallengeUtils.unscrambleWithKey("", 5));
        }
        return ret;
    }


    /**
     * Check if the application is debuggable or a debugger is attached
     *
     * @return      returns true if debuggable or if debugger is attached
     */
    public static boolean isDebuggable(Context ctx) {
        // Short-circuits in order, so a stack hit is reported by detectHookingFramework and then
        // again below, giving two reports.
        boolean ret = detectHookingFramework()
                || (0 != (ctx.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE))
                || Debug.isDebuggerConnected();

        if (ret){
            reportDetection(ChallengeUtils.unscrambleText(3, ""));
        }
        return ret;
    }

    /**
     * Builds a fresh fixed-size list on each call; add or remove throws
     * UnsupportedOperationException, which is why hasAppFromList copies it into an ArrayList.
     */
    public static List<String> getSuspiciousPackages() {

        String firstPackage = ChallengeUtils.unscrambleWithKey("", 4);
        String secondPackage = ChallengeUtils.unscrambleWithKey("", 189);
        String thirdPackage = ChallengeUtils.unscrambleWithKey("", 2583);

        String suspiciousPackagesVector[] = {firstPackage, secondPackage, thirdPackage};
        return Arrays.asList(suspiciousPackagesVector);
    }

    /**
     * checks a built-in list of files; a file counts when it exists
     * and canRunCommand succeeds on its path
     *
     * @return true if it founds a file
     */
    public static boolean hasSuspiciousFile() {
        // Several entries are built from identical arguments.
        File[] fileArray = {
            new File(ChallengeUtils.unscrambleText(4, "")),
            new File(ChallengeUtils.unscrambleText(4, "")),
            new File(ChallengeUtils.unscrambleText(5, "")),
            new File(ChallengeUtils.unscrambleText(3, "")),
            new File(ChallengeUtils.unscrambleText(259, "")),
            new File(ChallengeUtils.unscrambleText(4, "")),
            new File(ChallengeUtils.unscrambleText(28, "")),
            new File(ChallengeUtils.unscrambleText(4, "")),
            new File(ChallengeUtils.unscrambleText(3, "")),
            new File(ChallengeUtils.unscrambleText(17, "")),
            new File(ChallengeUtils.unscrambleText(3, "")),
            new File(ChallengeUtils.unscrambleText(6, "")),
        };

        List<File> fileVector = Arrays.asList(fileArray);
        for (File file : fileVector) {
            // exists() is checked first, so a process is spawned only for existing paths, one per
            // entry until the first hit.
            if (file.exists() && canRunCommand(file.getPath())) {
                // indexOf compares Files by path, so when entries have equal paths the first
                // position is reported.
                reportDetection(ChallengeUtils.unscrambleWithKey("", 759) + fileVector.indexOf(file));
                return true;
            }
        }

        return false;
    }
}
