/*
 * Runs a fixed series of device and package checks once, in the constructor, and keeps one Finding
 * for each that trips, in a set order. Most checks call into ThreatDetector. The signature check
 * hashes the app's signing certificates and compares each hash with a configured value. The
 * installer result is written to the static ThreatDetector.tampered field, so building an instance
 * changes shared state. create() substitutes the application context before building.
 */
package app.detect;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.content.pm.SigningInfo;
import android.os.Build;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import findings.Finding;
import util.ChallengeUtils;

public final class SignatureChecker {
    /**
     * Filled once in the constructor; it is empty when no check trips.
     */
    public final List<Finding> checks;

    public SignatureChecker(Context context, ConfigReader detectionConfig) {
        // Config fields are used under these names: host is the expected hash, blockedList the
        // installers passed to isFromTrustedInstaller, and tags the apps passed to hasAppFromList.
        String expectedSignature = detectionConfig.host;
        List<String> allowedInstallers = detectionConfig.blockedList;
        List<String> blockedApps = detectionConfig.tags;
        ArrayList<Finding> checkList = new ArrayList<>();

        // Any one of the four results adds a single RootCheck; once one is true, the later calls
        // are skipped.
        if (ThreatDetector.detectHookingFramework() || ThreatDetector.hasTestKeys() || ThreatDetector.hasSuspiciousFile() || ThreatDetector.hasSuspiciousApp(context)) {
            checkList.add(new RootCheck());
        }

        boolean failedTamperCheck = false;

        // Stored in the shared static field and read back on the next line, where false counts as
        // a failure.
        ThreatDetector.tampered = ThreatDetector.isFromTrustedInstaller(context, allowedInstallers, detectionConfig.sendingEnabled);

        // A debuggable app, a false installer result or a listed app fails this check without any
        // certificate hashing.
        if (ThreatDetector.isDebuggable(context) || !ThreatDetector.tampered || ThreatDetector.hasAppFromList(context, blockedApps)) {
            failedTamperCheck = true;
        } else {
            boolean matchesExpected = false;
            // With no expected value configured, matchesExpected stays false, so the check fails.
            if(!(expectedSignature == null || expectedSignature.length() == 0)) {
                String signatureHash = expectedSignature.replace("", "").toLowerCase(Locale.US);

                PackageManager packageManager = context.getPackageManager();
                if (packageManager != null) {
                    Signature[] signatures = null;
                    try {
                        // From API 28, SigningInfo gives all current signers when there are
                        // several, otherwise the certificate history; older versions read the
                        // deprecated signatures array.
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.P) {
                            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNING_CERTIFICATES);
                            SigningInfo signingInfo = packageInfo.signingInfo;
                            if (signingInfo.hasMultipleSigners()) {
                                signatures = signingInfo.getApkContentsSigners();
                            } else {
                                signatures = signingInfo.getSigningCertificateHistory();
                            }
                        } else {
                            @SuppressWarnings("deprecation")
                            PackageInfo packageInfo = packageManager.getPackageInfo(context.getPackageName(), PackageManager.GET_SIGNATURES);
                            signatures = packageInfo.signatures;
                        }
                    } catch (PackageManager.NameNotFoundException e) {
                    }

                    // If the package lookup failed, signatures is null, so both hashing and the
                    // report are skipped and the check fails.
                    if (signatures != null) {
                        for (Signature signature : signatures) {
                            try {
                                // Each certificate is digested with an algorithm named by an
                                // unscrambled string; if that algorithm is unavailable, the
                                // certificate is skipped.
                                MessageDigest md = MessageDigest.getInstance(ChallengeUtils.unscrambleText(117, ""));
                                byte[] digestBytes = md.digest(signature.toByteArray());

                                // Capacity of two characters per digest byte; each byte is
                                // formatted with an unscrambled pattern and the results are
                                // joined.
                                StringBuilder builder = new StringBuilder(2 * digestBytes.length);
                                for (byte b : digestBytes) {
                                    builder.append(String.format(ChallengeUtils.unscrambleText(57, ""), b));
                                }
                                String hash = builder.toString();

                                if (signatureHash.equals(hash)) {
                                    matchesExpected = true;
                                    break;
                                }
                            } catch (NoSuchAlgorithmException ignored) {

                            }
                        }
                        // A detection is reported only when certificates were read but none
                        // matched.
                        if (!matchesExpected) {
                            ThreatDetector.reportDetection(ChallengeUtils.unscrambleText(957, ""));
                        }
                    }
                }
            }

            // Every path through this branch that found no match, including a null package
            // manager, fails the check.
            failedTamperCheck = !matchesExpected;
        }

        if (failedTamperCheck) {
            // A failed tamper or signature check is recorded as an EmulatorCheck finding.
            checkList.add(new EmulatorCheck());
        }

        boolean isDebuggerAttached = false;
        String fingerprint = Build.FINGERPRINT;

        // The flag depends only on build properties: the fingerprint, the brand together with the
        // device, the model, the manufacturer and the product are compared with unscrambled
        // prefixes, substrings or a whole value.
        if (fingerprint.startsWith(ChallengeUtils.unscrambleWithKey("", 202))
                || fingerprint.startsWith(ChallengeUtils.unscrambleWithKey("", 4))
                || (Build.BRAND.startsWith(ChallengeUtils.unscrambleWithKey("", -89)) && Build.DEVICE.startsWith(ChallengeUtils.unscrambleWithKey("", 4)))) {
            isDebuggerAttached = true;
        } else {
            String model = Build.MODEL;
            if (model.contains(ChallengeUtils.unscrambleWithKey("", 15)) || model.contains(ChallengeUtils.unscrambleWithKey("", 567)) || model.contains(ChallengeUtils.unscrambleWithKey("", 213))
                    || Build.MANUFACTURER.contains(ChallengeUtils.unscrambleWithKey("", -77))
                    || ChallengeUtils.unscrambleWithKey("", 39).equals(Build.PRODUCT)) {
                isDebuggerAttached = true;
            }
        }

        if (isDebuggerAttached) {
            checkList.add(new DebuggerCheck());
        }

        // isDebuggable is queried again, so a debuggable app adds both an EmulatorCheck and a
        // TamperCheck.
        if (ThreatDetector.isDebuggable(context)) {
            checkList.add(new TamperCheck());
        }

        // Any device below API 19 gets a HookCheck.
        if (Build.VERSION.SDK_INT < 19) {
            checkList.add(new HookCheck());
        }

        this.checks = checkList;
    }

    public static SignatureChecker create(Context context, ConfigReader detectionConfig) {
        // The application context is passed on in place of the caller's context.
        context = context.getApplicationContext();
        return new SignatureChecker(context, detectionConfig);
    }

    public List<Finding> getChecks() {
        // Returns the stored list itself, not a copy.
        return this.checks;
    }
}
