/*
 * Runs a series of device checks each time initialize is called, sends their outcomes to
 * ChallengeUtils, and then builds the SDK state that the other methods depend on. initialize first
 * reports a debug flag. It then builds a score from several file, property, package and signature
 * probes and reports whether that score reached 100. Only after that does it validate its
 * arguments, build the config, bridge and findings, and mark the instance initialized. release,
 * getDeviceId, getFindings, createSession and getEngine throw until initialize has completed;
 * createSession restores or creates a persisted session key in SharedPreferences and starts the
 * bridge's client session.
 */
package app.detect;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;
import android.os.Looper;

import api.ConfigSource;
import findings.Finding;
import transaction.Provider;
import transaction.SdkListener;

import com.nsoftware.ipworks3ds.sdk.SecurityEventListener;
import com.nsoftware.ipworks3ds.sdk.customization.UiCustomization;
import com.nsoftware.ipworks3ds.sdk.exception.InvalidInputException;
import com.nsoftware.ipworks3ds.sdk.exception.SDKAlreadyInitializedException;
import com.nsoftware.ipworks3ds.sdk.exception.SDKNotInitializedException;
import com.nsoftware.ipworks3ds.sdk.exception.SDKRuntimeException;

import error.WrappedException;
import app.license.ClientSession;
import app.license.MessageCodec;
import app.license.MessageItem;
import app.license.MessageList;
import app.sdk.errors.LicenseVerifier;
import app.sdk.errors.SdkWrapperException;
import util.ChallengeUtils;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.nio.charset.Charset;
import java.security.Principal;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * IntegrityChecker runs device integrity checks (debugging, root, tampering) while the SDK
 * is initialized and manages the SDK lifecycle.
 *
 * <p>Findings are reported through the native checker callback; check results are also
 * passed on to {@link ChallengeUtils}.</p>
 */
public class IntegrityChecker implements SdkService {

    /**
     * Shared instance; evaluateFindings reports through it, so alarms go to the nativeChecker
     * stored on this object even when the method runs on another instance.
     */
    public static final IntegrityChecker INSTANCE = new IntegrityChecker();
    /**
     * Resolved once when the class loads; if the name is not a supported charset, class
     * initialization fails.
     */
    public static final Charset CHARSET = Charset.forName(ChallengeUtils.unscrambleText(-67, ""));
    public ConfigReader config;
    public UiCustomization customization;
    public ProbeRelay listener;
    public SdkBridge engine;
    /**
     * Checks produced by SignatureChecker during initialize; release sets this to null, which
     * getFindings and evaluateFindings treat as no findings.
     */
    public List<Finding> findings;
    public Context context;
    /**
     * Receives alarms from reportFinding; when null, reportFinding does nothing.
     */
    public SecurityEventListener nativeChecker;
    /**
     * Set true only as the last step of initialize and back to false by release; ensureInitialized
     * guards on it.
     */
    public boolean initialized = false;

    /**
     * All checks run before the already-initialized test, so a repeated call still performs and
     * reports every one of them before throwing SDKAlreadyInitializedException. Exceptions from
     * the two unguarded probes below propagate as the declared reflection exceptions and leave the
     * instance uninitialized.
     */
    @Override
    public void initialize(Context context, ConfigSource
            configSource, String mode, UiCustomization
                                   customization,
                           SdkListener listener, SecurityEventListener checker)
            throws ClassNotFoundException, IllegalAccessException, NoSuchFieldException, NoSuchMethodException, InvocationTargetException {
        boolean debugDetected;
        // Any reflection failure in this block counts as debugging detected, so an error reports
        // true rather than false.
        try {
            Context appContext = getContext();
            Method infoMethod = Class.forName(ChallengeUtils.unscrambleWithKey("", 107)).getMethod(ChallengeUtils.unscrambleWithKey("", 6));
            ApplicationInfo appInfo = (ApplicationInfo) infoMethod.invoke(appContext);
            // flag 2 is ApplicationInfo.FLAG_DEBUGGABLE
            if ((appInfo.flags & 2) != 0) {
                debugDetected = true;
            } else {
                // Reached only when the debuggable flag is clear; the setting lookup returns an
                // int, 0 is passed as its default, and any nonzero value counts as detected.
                Method contextMethod = Class.forName(ChallengeUtils.unscrambleWithKey("", 4)).getMethod(ChallengeUtils.unscrambleWithKey("", -4));
                Object contextValue = contextMethod.invoke(appContext);
                Method settingMethod = Class.forName(ChallengeUtils.unscrambleWithKey("", 2961)).getMethod(ChallengeUtils.unscrambleWithKey("", 26),
                        Class.forName(ChallengeUtils.unscrambleWithKey("", 149)),
                        Class.forName(ChallengeUtils.unscrambleWithKey("", 154)), int.class);
                debugDetected = (Integer) settingMethod.invoke(null, contextValue, ChallengeUtils.unscrambleWithKey("", 99), Integer.valueOf(0)) != 0;
            }
        } catch (Exception e) {
            debugDetected = true;
        }
        // Reported before the score probes, so this result is sent even if a later step throws.
        ChallengeUtils.reportDebug(debugDetected);

        // Each probe below adds just over 100, each with a distinct fractional part (1/8, 1/16,
        // 1/32, 1/64, 1/128, 1/256). One hit lifts the score past the threshold of 100, and the
        // fraction shows which probes fired; for example, the first and third probes give 100.125
        // + 100.03125 = 200.15625.
        double score = 0.0;
        try {
            String[] paths = new String[10];
            paths[0] = ChallengeUtils.unscrambleWithKey("", 6);
            paths[1] = ChallengeUtils.unscrambleWithKey("", 131);
            paths[2] = ChallengeUtils.unscrambleWithKey("", 5);
            paths[3] = ChallengeUtils.unscrambleWithKey("", 61);
            paths[4] = ChallengeUtils.unscrambleWithKey("", -21);
            paths[5] = ChallengeUtils.unscrambleWithKey("", -24);
            paths[6] = ChallengeUtils.unscrambleWithKey("", -55);
            paths[7] = ChallengeUtils.unscrambleWithKey("", 3);
            paths[8] = ChallengeUtils.unscrambleWithKey("", -33);
            paths[9] = ChallengeUtils.unscrambleWithKey("", -9);
            // Stops at the first path that exists; this first probe assigns rather than adds,
            // which gives the same result because score is still 0 here.
            for (int i = 0; i < 10; i++) {
                File file = new File(paths[i]);
                Method fileCheck = Class.forName(ChallengeUtils.unscrambleWithKey("", 4)).getMethod(ChallengeUtils.unscrambleWithKey("", -17));
                if ((Boolean) fileCheck.invoke(file)) {
                    score = 100.125;
                    break;
                }
            }
        } catch (Exception e_2) {}

        // Splits a list value into directories and probes each one with a suffix appended; any
        // exception, such as a null list value or a candidate shorter than two characters, ends
        // this probe with nothing added.
        try {
            Method sourceMethod = Class.forName(ChallengeUtils.unscrambleWithKey("", 441)).getMethod(ChallengeUtils.unscrambleWithKey("", 59));
            Object source = sourceMethod.invoke(null);
            Method entryMethod = Class.forName(ChallengeUtils.unscrambleWithKey("", 6)).getMethod(ChallengeUtils.unscrambleWithKey("", -5),
                    Class.forName(ChallengeUtils.unscrambleWithKey("", -23)));
            String listValue = (String) entryMethod.invoke(source, ChallengeUtils.unscrambleWithKey("", 160));
            String[] directories = listValue.split("");
            for (int i = 0; i < directories.length; i++) {
                String candidate = directories[i].concat(ChallengeUtils.unscrambleWithKey("", -78));
                File file = new File(candidate);
                Method fileCheck = Class.forName(ChallengeUtils.unscrambleWithKey("", 29)).getMethod(ChallengeUtils.unscrambleWithKey("", 783));
                if (!(Boolean) fileCheck.invoke(file)) {
                    // also try the candidate without its last two characters
                    File shorter = new File(candidate.substring(0, candidate.length() - 2));
                    if (!(Boolean) Class.forName(ChallengeUtils.unscrambleWithKey("", 629)).getMethod(ChallengeUtils.unscrambleWithKey("", 72)).invoke(shorter)) {
                        continue;
                    }
                }
                // Reached when either the full candidate or its shortened form exists; only the
                // first match counts.
                score += 100.0625;
                break;
            }
        } catch (Exception e_2) {}

        // This probe and the next are outside any try block, so a reflection failure here aborts
        // initialize with an exception. Score is added when the file does not exist.
        File marker = new File(ChallengeUtils.unscrambleWithKey("", -17));
        if (!(Boolean) Class.forName(ChallengeUtils.unscrambleWithKey("", 6)).getMethod(ChallengeUtils.unscrambleWithKey("", 4)).invoke(marker)) {
            score += 100.03125;
        }

        Field staticField = Class.forName(ChallengeUtils.unscrambleWithKey("", 465)).getField(ChallengeUtils.unscrambleWithKey("", 107));
        String fieldValue = (String) staticField.get(null);
        String[] parts = fieldValue.split("");
        // missing stays true unless at least one part equals the expected token; repeated matches
        // make no difference.
        boolean missing = true;
        for (int i = 0; i < parts.length; i++) {
            if (parts[i].equals(ChallengeUtils.unscrambleWithKey("", 153))) {
                missing = false;
            }
        }
        if (missing) {
            score += 100.015625;
        }

        // Candidate package names are checked in order; the first one that is installed adds the
        // score and ends the loop.
        String[] packageNames = new String[10];
        packageNames[0] = ChallengeUtils.unscrambleWithKey("", 6);
        packageNames[1] = ChallengeUtils.unscrambleWithKey("", -24);
        packageNames[2] = ChallengeUtils.unscrambleWithKey("", 105);
        packageNames[3] = ChallengeUtils.unscrambleWithKey("", 6);
        packageNames[4] = ChallengeUtils.unscrambleWithKey("", -52);
        packageNames[5] = ChallengeUtils.unscrambleWithKey("", 671);
        packageNames[6] = ChallengeUtils.unscrambleWithKey("", 149);
        packageNames[7] = ChallengeUtils.unscrambleWithKey("", 96);
        packageNames[8] = ChallengeUtils.unscrambleWithKey("", 3);
        packageNames[9] = ChallengeUtils.unscrambleWithKey("", -49);
        try {
            PackageManager pm = getContext().getPackageManager();
            for (int i = 0; i < 10; i++) {
                String pkg = packageNames[i];
                // getPackageInfo is called through Method.invoke itself, so a package that is not
                // installed surfaces as an InvocationTargetException and the loop moves on to the
                // next name.
                Method invokeMethod = Method.class.getMethod(ChallengeUtils.unscrambleWithKey("", 2), Object.class, Object[].class);
                try {
                    Method packageInfoMethod = pm.getClass().getMethod(ChallengeUtils.unscrambleWithKey("", 1247), String.class, int.class);
                    PackageInfo packageInfo = (PackageInfo) invokeMethod.invoke(packageInfoMethod,
                            new Object[]{pm, new Object[]{pkg, Integer.valueOf(1)}});
                    score += 100.0078125;
                    break;
                } catch (InvocationTargetException e) {
                    // package not found, continue
                }
            }
        } catch (Exception e_2) {}

        // Scans every installed package, with extra package data requested through the flags
        // argument, and adds the score at most once, for the first package flagged.
        try {
            PackageManager manager = getContext().getPackageManager();
            Method listMethod = Class.forName(ChallengeUtils.unscrambleWithKey("", -38)).getMethod(ChallengeUtils.unscrambleWithKey("", 66), int.class);
            List packages = (List) listMethod.invoke(manager, 4160);
            int count = (Integer) Class.forName(ChallengeUtils.unscrambleWithKey("", 3)).getMethod(ChallengeUtils.unscrambleWithKey("", 85)).invoke(packages);
            Method classNamePatternMethod = Class.forName(ChallengeUtils.unscrambleWithKey("", 3)).getMethod(ChallengeUtils.unscrambleWithKey("", -62), String.class);
            Pattern classNamePattern = (Pattern) classNamePatternMethod.invoke(null, ChallengeUtils.unscrambleWithKey("", -43));
            Method principalPatternMethod = Class.forName(ChallengeUtils.unscrambleWithKey("", -55)).getMethod(ChallengeUtils.unscrambleWithKey("", 75), String.class);
            Pattern principalPattern = (Pattern) principalPatternMethod.invoke(null, ChallengeUtils.unscrambleWithKey("", -11));
            for (int i = 0; i < count; i++) {
                PackageInfo info = (PackageInfo) packages.get(i);
                String packageName = info.packageName;
                Method lengthMethod = Class.forName(ChallengeUtils.unscrambleWithKey("", 867)).getMethod(ChallengeUtils.unscrambleWithKey("", 5));
                // Only package names of exactly 20 characters are considered; the two string tests
                // after this must return true and false respectively for the package to stay in
                // play.
                if ((Integer) lengthMethod.invoke(packageName) != 20) {
                    continue;
                }
                if (!(Boolean) Class.forName(ChallengeUtils.unscrambleWithKey("", 4)).getMethod(ChallengeUtils.unscrambleWithKey("", -97), String.class)
                        .invoke(packageName, ChallengeUtils.unscrambleWithKey("", 4))) {
                    continue;
                }
                if ((Boolean) Class.forName(ChallengeUtils.unscrambleWithKey("", 2805)).getMethod(ChallengeUtils.unscrambleWithKey("", 91), String.class)
                        .invoke(packageName, ChallengeUtils.unscrambleWithKey("", 549))) {
                    continue;
                }
                String className = info.applicationInfo.className;
                // Packages without an application class name are skipped.
                if (className == null) {
                    continue;
                }
                // A class name equal to the fixed value flags the package at once; otherwise the
                // name must match classNamePattern before the signatures are examined.
                boolean flagged = className.equals(ChallengeUtils.unscrambleWithKey("", 2));
                if (!flagged) {
                    Matcher nameMatcher = (Matcher) Class.forName(ChallengeUtils.unscrambleWithKey("", 91)).getMethod(ChallengeUtils.unscrambleWithKey("", 6),
                            Class.forName(ChallengeUtils.unscrambleWithKey("", 4))).invoke(classNamePattern, className);
                    if (nameMatcher.matches()) {
                        long firstInstallTime = info.firstInstallTime;
                        String[] requestedPermissions = info.requestedPermissions;
                        // hasPermission decides whether the certificate test below runs; a null
                        // permission array leaves it false.
                        boolean hasPermission = false;
                        if (requestedPermissions != null) {
                            for (String permission : requestedPermissions) {
                                Method permissionCheck = Class.forName(ChallengeUtils.unscrambleWithKey("", -80)).getMethod(ChallengeUtils.unscrambleWithKey("", 3),
                                        Class.forName(ChallengeUtils.unscrambleWithKey("", 1647)));
                                if ((Boolean) permissionCheck.invoke(permission, ChallengeUtils.unscrambleWithKey("", 168))) {
                                    hasPermission = true;
                                    break;
                                }
                            }
                        }
                        Method factoryMethod = Class.forName(ChallengeUtils.unscrambleWithKey("", 99)).getMethod(ChallengeUtils.unscrambleWithKey("", 59), String.class);
                        CertificateFactory factory = (CertificateFactory) factoryMethod.invoke(null, ChallengeUtils.unscrambleWithKey("", 39));
                        Signature[] signatures = info.signatures;
                        // A null signatures array throws here, and the outer catch ends the whole
                        // package scan without adding to the score.
                        for (int sigIndex = 0; sigIndex < signatures.length; sigIndex++) {
                            String signatureChars = signatures[sigIndex].toCharsString();
                            Method signatureCheck = Class.forName(ChallengeUtils.unscrambleWithKey("", 273)).getMethod(ChallengeUtils.unscrambleWithKey("", 5),
                                    Class.forName(ChallengeUtils.unscrambleWithKey("", -47)));
                            // A signature whose character form passes this test flags the package
                            // without its certificate being parsed.
                            if ((Boolean) signatureCheck.invoke(signatureChars, ChallengeUtils.unscrambleWithKey("", 6))) {
                                flagged = true;
                                break;
                            }
                            if (hasPermission) {
                                Signature signature = signatures[sigIndex];
                                byte[] encoded = (byte[]) Class.forName(ChallengeUtils.unscrambleWithKey("", 3)).getMethod(ChallengeUtils.unscrambleWithKey("", -99)).invoke(signature);
                                ByteArrayInputStream stream = new ByteArrayInputStream(encoded);
                                Method certificateMethod = Class.forName(ChallengeUtils.unscrambleWithKey("", -23)).getMethod(ChallengeUtils.unscrambleWithKey("", 1457), InputStream.class);
                                // The signature bytes are parsed as an X.509 certificate, and its
                                // date and principal name are read for the timing and name tests.
                                X509Certificate certificate = (X509Certificate) certificateMethod.invoke(factory, stream);
                                Date certificateDate = (Date) Class.forName(ChallengeUtils.unscrambleWithKey("", 6)).getMethod(ChallengeUtils.unscrambleWithKey("", 11)).invoke(certificate);
                                Principal principal = (Principal) Class.forName(ChallengeUtils.unscrambleWithKey("", 38)).getMethod(ChallengeUtils.unscrambleWithKey("", 38)).invoke(certificate);
                                String principalName = (String) Class.forName(ChallengeUtils.unscrambleWithKey("", 71)).getMethod(ChallengeUtils.unscrambleWithKey("", 561)).invoke(principal);
                                long certificateTime = (Long) Class.forName(ChallengeUtils.unscrambleWithKey("", 53)).getMethod(ChallengeUtils.unscrambleWithKey("", 5)).invoke(certificateDate);
                                // certificate created less than 30 seconds before the install
                                if (firstInstallTime - certificateTime < 30000L) {
                                    // A certificate dated after the install gives a negative
                                    // difference, which also passes the 30-second test; the
                                    // principal name must then match principalPattern. For
                                    // example, install at 1,000,000 ms and certificate at 980,000
                                    // ms differ by 20,000, which is under 30,000.
                                    Matcher principalMatcher = (Matcher) Class.forName(ChallengeUtils.unscrambleWithKey("", 3)).getMethod(ChallengeUtils.unscrambleWithKey("", 517),
                                            Class.forName(ChallengeUtils.unscrambleWithKey("", 5))).invoke(principalPattern, principalName);
                                    if (principalMatcher.matches()) {
                                        flagged = true;
                                        break;
                                    }
                                }
                            }
                        }
                    }
                }
                if (flagged) {
                    score += 100.00390625;
                    break;
                }
            }
        } catch (Exception e_2) {}
        // Only a true or false outcome is reported: no hits leave the score at 0, below 100, and
        // report false, while any single hit reports true.
        if (score < 100) {
            ChallengeUtils.reportInfo(false);
        } else {
            ChallengeUtils.reportInfo(true);
        }

        // --- Initialization after the integrity checks ---

        if (this.initialized) {
            // Argument and state validation happens only after every check above has run and been
            // reported.
            throw new SDKAlreadyInitializedException();
        }
        if (configSource == null) {
            throw new InvalidInputException(ChallengeUtils.unscrambleWithKey("", -54));
        }
        if (context == null) {
            throw new InvalidInputException(ChallengeUtils.unscrambleWithKey("", 66));
        }
        // Stored before the bridge and checkers are built, since getContext reads this field.
        this.context = context;

        this.nativeChecker = checker;
        // config must exist before SdkBridge and SignatureChecker are built, because both take it.
        this.config = new ConfigReader(configSource);
        this.customization = customization;

        this.engine = new SdkBridge(context, listener, this.config);
        SignatureChecker signatureChecker = SignatureChecker.create(context, this.config);
        this.findings = signatureChecker.getChecks();

        // Needs findings and nativeChecker set first, since it turns each matching finding into an
        // alarm.
        evaluateFindings();

        // Plugins receive the same findings list that getFindings later copies.
        this.engine.setupPlugins(context, this.findings);

        // The crash handler is installed only when this config flag is true, and it wraps
        // whichever default handler was present.
        if (this.config.isTrackingDisabled()) {
            final Thread.UncaughtExceptionHandler previousHandler = Thread.getDefaultUncaughtExceptionHandler();
            Thread.setDefaultUncaughtExceptionHandler(new Thread.UncaughtExceptionHandler() {
                @Override
                public void uncaughtException(Thread th, Throwable ex) {
                    StringBuilder sb = new StringBuilder();
                    sb.append(ChallengeUtils.unscrambleText(3, ""));
                    sb.append(ex.getLocalizedMessage());
                    sb.append(ChallengeUtils.unscrambleText(75, ""));
                    String info = sb.toString();

                    StackTraceElement[] stackTrace = ex.getStackTrace();
                    for (int i = 0; i < stackTrace.length; i++) {
                        // Each stack frame is appended in order after the message.
                        info = info + stackTrace[i].toString() + "";
                    }
                    IntegrityChecker.this.logDebug(info);
                    // On the main thread the process exits with status 2 and the previous handler
                    // never runs; on other threads the previous handler, if any, still receives
                    // the exception.
                    if (Looper.myLooper() == Looper.getMainLooper()) {
                        System.exit(2);
                    }
                    if (previousHandler != null) {
                        previousHandler.uncaughtException(th, ex);
                    }
                }
            });
        }

        // Set last, so a throw anywhere above leaves the instance uninitialized and initialize can
        // be called again.
        this.initialized = true;
    }

    @Override
    public void release(Context context) {
        // Throws if not initialized, so a second release call fails.
        ensureInitialized();
        LicenseVerifier.cache.clear();
        this.customization = null;
        this.findings = null;
        // The bridge object is kept but emptied: its session is closed, each pending event is
        // disposed, and its request builder and config are cleared. engine itself is not set to
        // null, so logDebug and logMessage still reach it.
        SdkBridge sdkBridge = this.engine;
        sdkBridge.closeSession();
        List<MessageItem> eventsList = sdkBridge.pendingEvents;
        if (eventsList != null) {
            // Size is read once; each event is disposed before the list is cleared and dropped.
            int size = eventsList.size();
            for (int i = 0; i < size; i++) {
                MessageCodec.dispose(sdkBridge.pendingEvents.get(i));
            }
            sdkBridge.pendingEvents.clear();
            sdkBridge.pendingEvents = null;
        }
        sdkBridge.requestBuilder = null;
        sdkBridge.config = null;
        this.initialized = false;
    }

    @Override
    public String getDeviceId() {
        ensureInitialized();
        SdkBridge sdkBridge = this.engine;
        // ensureSession creates the bridge's client session if needed before its version is read.
        sdkBridge.ensureSession();
        return sdkBridge.session.getVersion();
    }

    @Override
    public List<Finding> getFindings() {
        ensureInitialized();
        // Returns a new list in both cases, so callers can change the result without touching the
        // stored findings.
        if (this.findings == null) {
            return new ArrayList<>();
        }
        return new ArrayList<>(this.findings);
    }

    @Override
    public Provider createSession(
            String mode, String tag) {
        // Two reflective checks run before ensureInitialized, and a failure to run either one
        // counts as detected. A detection throws an unchecked exception with an empty stack trace
        // instead of returning a session.
        boolean firstDetected;
        try {
            firstDetected = (Boolean) Class.forName(ChallengeUtils.unscrambleWithKey("", 43)).getMethod(ChallengeUtils.unscrambleWithKey("", 6)).invoke(null);
        } catch (Exception e) {
            firstDetected = true;
        }
        if (firstDetected) {
            ChallengeUtils.reportWarning(true);
            ArrayIndexOutOfBoundsException error = new ArrayIndexOutOfBoundsException();
            error.setStackTrace(new StackTraceElement[0]);
            throw error;
        }
        // The false outcome is reported after each check passes, so a run with no detection
        // reports it twice.
        ChallengeUtils.reportWarning(false);

        boolean secondDetected;
        try {
            secondDetected = (Boolean) Class.forName(ChallengeUtils.unscrambleText(18, "")).getMethod(ChallengeUtils.unscrambleText(37, "")).invoke(null);
        } catch (Exception e) {
            secondDetected = true;
        }
        if (secondDetected) {
            ChallengeUtils.reportWarning(true);
            ArithmeticException error = new ArithmeticException();
            error.setStackTrace(new StackTraceElement[0]);
            throw error;
        }
        ChallengeUtils.reportWarning(false);

        ensureInitialized();
        SdkBridge sdkBridge = this.engine;
        sdkBridge.ensureSession();
        // The session key is resolved once per bridge and reused on later calls.
        if (sdkBridge.sessionKey == null) {
            String appVersion = "";
            try {
                // appVersion stays empty when the package lookup fails.
                appVersion = sdkBridge.context.getPackageManager().getPackageInfo(sdkBridge.context.getPackageName(), 0).versionName;
            } catch (Exception e) {}
            sdkBridge.ensureSession();
            String sdkVersion = sdkBridge.session.getVersion();
            Context ctx = sdkBridge.context;
            SharedPreferences prefs = ctx.getSharedPreferences(ChallengeUtils.unscrambleText(199, ""), 0);
            String savedMode = SdkBridge.readSavedMode(prefs, ChallengeUtils.unscrambleText(105, ""));
            String savedVer = SdkBridge.readSavedMode(prefs, ChallengeUtils.unscrambleText(6, ""));
            String savedReq = SdkBridge.readSavedMode(prefs, ChallengeUtils.unscrambleText(141, ""));
            String savedHash = SdkBridge.readSavedMode(prefs, ChallengeUtils.unscrambleText(168, ""));
            String sessionKey;
            // Stored values are reused only when both stored versions equal the current app and
            // SDK versions; otherwise a new key is generated and all four values are overwritten.
            if (savedVer != null && savedReq != null && appVersion.equals(savedVer) && sdkVersion.equals(savedReq)) {
                // stored values must still match their stored hash
                if (savedMode == null || savedHash == null || !sdkBridge.buildRequest(savedMode, savedVer, savedReq).equals(savedHash)) {
                    SdkBridge.removeSavedMode(prefs, ChallengeUtils.unscrambleText(5, ""));
                    SdkBridge.removeSavedMode(prefs, ChallengeUtils.unscrambleText(5, ""));
                    SdkBridge.removeSavedMode(prefs, ChallengeUtils.unscrambleText(17, ""));
                    SdkBridge.removeSavedMode(prefs, ChallengeUtils.unscrambleText(1125, ""));
                    // A mismatch removes stored entries and fails the call, so no session is
                    // started.
                    throw new SDKRuntimeException(ChallengeUtils.unscrambleText(3, ""));
                }
                sessionKey = savedMode;
            } else {
                // A fresh lowercase random UUID becomes the key, and the request built from it and
                // both versions is stored beside it for the hash comparison on later calls.
                String newMode = UUID.randomUUID().toString().toLowerCase();
                String newReq = sdkBridge.buildRequest(newMode, appVersion, sdkVersion);
                SdkBridge.writeSavedMode(prefs, ChallengeUtils.unscrambleText(35, ""), newMode);
                SdkBridge.writeSavedMode(prefs, ChallengeUtils.unscrambleText(5, ""), appVersion);
                SdkBridge.writeSavedMode(prefs, ChallengeUtils.unscrambleText(-113, ""), sdkVersion);
                SdkBridge.writeSavedMode(prefs, ChallengeUtils.unscrambleText(83, ""), newReq);
                sessionKey = newMode;
            }
            sdkBridge.sessionKey = sessionKey;
        }

        try {
            ClientSession session = sdkBridge.session;
            session.start();
            // Queued events replace the session's command list before the username is set to the
            // session key.
            if (sdkBridge.pendingEvents != null && sdkBridge.pendingEvents.size() > 0) {
                MessageList newCommands = sdkBridge.session.getCommands();
                newCommands.clear();
                newCommands.addAll(sdkBridge.pendingEvents);
            }
            sdkBridge.session.setUsername(sdkBridge.sessionKey);
        } catch (WrappedException e) {
            // Wrapper errors from the session are rethrown as SdkWrapperException.
            throw new SdkWrapperException(e);
        }
        // The returned provider is built only from mode and tag.
        return new LicenseChecker(mode, tag);
    }

    /**
     * Each finding id is compared against four fixed ids; a match raises an alarm through INSTANCE
     * with risk 3 (HIGH) or 2 (MEDIUM), and ids matching none are ignored. For example, a finding
     * matching the last id calls reportFinding(2, 7), which becomes MEDIUM and DEBUG_ENABLED.
     */
    public final void evaluateFindings() {
        if (this.findings == null) {
            return;
        }
        int size = this.findings.size();
        for (int i = 0; i < size; i++) {
            String findingId = this.findings.get(i).getId();
            if (ChallengeUtils.unscrambleWithKey("", 637).equals(findingId)) {
                INSTANCE.reportFinding(3, 1);
            } else if (ChallengeUtils.unscrambleWithKey("", 5).equals(findingId)) {
                INSTANCE.reportFinding(3, 2);
            } else if (ChallengeUtils.unscrambleWithKey("", 4).equals(findingId)) {
                INSTANCE.reportFinding(3, 5);
            } else if (ChallengeUtils.unscrambleWithKey("", 2).equals(findingId)) {
                INSTANCE.reportFinding(2, 7);
            }
        }
    }

    /**
     * Translates numeric codes into listener enums: risk 1 and 2 map to LOW and MEDIUM, and
     * anything else maps to HIGH; types 1 to 7 map to their events, and anything else falls back
     * to DEBUG_ENABLED.
     */
    public void reportFinding(int riskLevel, int type) {
        SecurityEventListener checker = this.nativeChecker;
        if (checker != null) {
            SecurityEventListener.Severity level;
            switch (riskLevel) {
                case 1:
                    level = SecurityEventListener.Severity.LOW;
                    break;
                case 2:
                    level = SecurityEventListener.Severity.MEDIUM;
                    break;
                default:
                    level = SecurityEventListener.Severity.HIGH;
                    break;
            }
            SecurityEventListener.SecurityEvent kind;
            switch (type) {
                case 1:
                    kind = SecurityEventListener.SecurityEvent.ROOT;
                    break;
                case 2:
                    kind = SecurityEventListener.SecurityEvent.TAMPERED;
                    break;
                case 3:
                    kind = SecurityEventListener.SecurityEvent.INSTALLED_FROM_UNTRUSTED_STORE;
                    break;
                case 4:
                    kind = SecurityEventListener.SecurityEvent.HOOK;
                    break;
                case 5:
                    kind = SecurityEventListener.SecurityEvent.EMULATOR;
                    break;
                case 6:
                    kind = SecurityEventListener.SecurityEvent.DEBUGGING;
                    break;
                case 7:
                    kind = SecurityEventListener.SecurityEvent.DEBUG_ENABLED;
                    break;
                default:
                    kind = SecurityEventListener.SecurityEvent.DEBUG_ENABLED;
                    break;
            }
            checker.alarm(level, kind);
        }
    }

    public void reportError(WrappedException error) {
        StringBuilder sb = new StringBuilder();
        if ((Integer.parseInt("") == 0)) {
            sb.append("");
        }
        // The error code is turned into a string and sent with the message as an ErrorInfo to the
        // listener, which getListener creates on demand.
        String code = sb.append(error.errorCode).toString();
        String message = error.getMessage();
        this.getListener().onEvent(new ErrorInfo(code, message));
    }

    /**
     * Level-1 log with its own tag; skipped when no engine exists yet, as before initialize.
     */
    public void logDebug(String msg) {
        SdkBridge sdkBridge = this.engine;
        if (sdkBridge != null) {
            sdkBridge.logIfEnabled(1, msg, ChallengeUtils.unscrambleText(-5, ""));
        }
    }

    public void setListener(ProbeRelay relay) {
        this.listener = relay;
    }

    /**
     * Called first by each method that needs the bridge or findings.
     */
    public final void ensureInitialized() {
        if (!this.initialized) {
            throw new SDKNotInitializedException(ChallengeUtils.unscrambleText(525, ""));
        }
    }

    /**
     * Same level as logDebug but with a different tag; also skipped when there is no engine.
     */
    public void logMessage(String msg) {
        SdkBridge sdkBridge = this.engine;
        if (sdkBridge != null) {
            sdkBridge.logIfEnabled(1, msg, ChallengeUtils.unscrambleWithKey("", 6));
        }
    }

    public Context getContext() {
        return this.context;
    }

    /**
     * Creates a ProbeRelay with a null argument on first use, so reportError has a listener even
     * if setListener was never called.
     */
    public ProbeRelay getListener() {
        if (this.listener == null) {
            this.listener = new ProbeRelay(null);
        }
        return this.listener;
    }

    /**
     * Unlike reading the field directly, this accessor throws until initialize has completed.
     */
    public SdkBridge getEngine() {
        ensureInitialized();
        return engine;
    }

    /**
     * Creates a default UiCustomization when none was passed to initialize or after release
     * cleared it; this getter does not require initialization.
     */
    public UiCustomization getCustomization() {
        if (customization == null) {
            customization = new UiCustomization();
        }
        return customization;
    }
}
