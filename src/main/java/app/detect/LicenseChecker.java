/*
 * Implements a Provider whose challenge, result and close calls share one engine through the
 * IntegrityChecker singleton. doChallenge runs a debug check and a scored set of environment
 * checks, reporting each outcome. It then configures the engine from the given parameters while a
 * progress dialog is shown, and launches a challenge activity when verification passes. getResult
 * and getSession each run a second scored set and throw when any check hits; after that,
 * getSession builds a TextValue from engine commands and caches it. The cached session and the
 * lazily created dialog persist across calls until close clears them and closes the engine
 * session.
 */
package app.detect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.Signature;

import transaction.Callbacks;
import transaction.Params;
import transaction.Provider;
import transaction.Result2;
import app.sdk.errors.LicenseStatus;
import app.sdk.errors.LicenseVerifier;
import app.sdk.errors.SdkWrapperException;
import error.WrappedException;
import app.license.ClientSession;
import util.ChallengeUtils;

import com.nsoftware.ipworks3ds.sdk.exception.InvalidInputException;

import java.io.ByteArrayInputStream;
import java.io.File;
import java.io.InputStream;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;
import java.security.Principal;
import java.security.cert.Certificate;
import java.security.cert.CertificateFactory;
import java.security.cert.X509Certificate;
import java.util.Date;
import java.util.List;
import java.util.Objects;
import java.util.UUID;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class LicenseChecker implements Provider {
    /**
     * The five tags are decoded once when the class loads, and currentLicenseState compares the
     * engine's status code against them. They are public and not final, so reassigning one changes
     * that mapping for every caller.
     */
    public static String stateNoneTag = ChallengeUtils.decode(111, "");
    public static String stateTrialTag = ChallengeUtils.decode(143, "");
    public static String statePremiumTag = ChallengeUtils.decode(1769, "");
    public static String stateExpiredTag = ChallengeUtils.decode(6, "");
    public static String stateBlockedTag = ChallengeUtils.decode(21, "");
    /**
     * Cached result of getSession, built on its first successful call and returned as is
     * afterwards; close sets it back to null so the next call rebuilds it.
     */
    public TextValue session;
    /**
     * Created lazily by getProgressDialog and reused until close dismisses it and nulls it; the
     * dismiss task posted by doChallenge reads this field when it runs, not when it is posted.
     */
    public DelayedProgressDialog dialog;
    /**
     * Passed to the dialog's configure call and to engine.loadRoute when the session is built.
     */
    public final String token;
    /**
     * Appended to the first session command and copied into the cached TextValue.
     */
    public final String userName;

    public LicenseChecker(String token, String userName) {
        this.token = token;
        this.userName = userName;
    }

    /**
     * Maps the engine session's status code to a LicenseStatus by comparing it with the five tags
     * in order; the first equal tag wins.
     */
    public static LicenseStatus currentLicenseState() {
        IntegrityChecker internal = IntegrityChecker.INSTANCE;
        SdkBridge engine = internal.getEngine();
        ClientSession engineSession = engine.session;
        // A missing session gives an empty code, which goes through the same comparisons as any
        // other code instead of throwing.
        String currentCode = engineSession == null ? "" : engineSession.engine.statusCode.stringValue();
        if (stateNoneTag.equals(currentCode)) {
            return LicenseStatus.NONE;
        } else if (stateTrialTag.equals(currentCode)) {
            return LicenseStatus.TRIAL;
        } else if (statePremiumTag.equals(currentCode)) {
            return LicenseStatus.PREMIUM;
        } else if (stateExpiredTag.equals(currentCode)) {
            return LicenseStatus.EXPIRED;
        } else if (stateBlockedTag.equals(currentCode)) {
            return LicenseStatus.BLOCKED;
        }
        // A code matching none of the tags is logged after a decoded prefix and still reported as
        // VALID.
        StringBuilder state = new StringBuilder();
        state.append(ChallengeUtils.decode(4, ""));
        state.append(currentCode);
        internal.logDebug(state.toString());

        return LicenseStatus.VALID;
    }

    @Override
    public ProgressDialog getProgressDialog(final Activity activity) {
        if (dialog == null) {
            IntegrityChecker internal = IntegrityChecker.INSTANCE;
            String tag = ChallengeUtils.decode(4, "");
            SdkBridge engine = internal.engine;
            // When the engine field is still null, only the log line is skipped; the dialog is
            // still created.
            if (engine != null) {
                engine.logIfEnabled(2, tag, ChallengeUtils.decode(94, ""));
            }
            ConfigReader cfg = internal.config;
            boolean enabled = cfg.debugMode;
            boolean synced = cfg.syncEnabled;
            final DelayedProgressDialog progressDialog = new DelayedProgressDialog(activity);
            progressDialog.setMinimumDuration(2);
            progressDialog.configure(synced, enabled, token);
            dialog = progressDialog;
        }
        return dialog;
    }

    @Override
    public void doChallenge(final Activity activity, Params params, Callbacks callbacks, final int level) {
        try {
            // any failure while checking counts as a hit
            boolean debugDetected;
            try {
                Context context = getContext();
                Class<?> contextClass = Class.forName(ChallengeUtils.unmask("", 247));
                Method infoMethod = contextClass.getMethod(ChallengeUtils.unmask("", 167));
                ApplicationInfo applicationInfo = (ApplicationInfo) infoMethod.invoke(context);
                // A set debuggable flag on the app's own ApplicationInfo decides at once; the
                // second reflective probe runs only when the flag is clear.
                if ((applicationInfo.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
                    debugDetected = true;
                } else {
                    Class<?> sourceClass = Class.forName(ChallengeUtils.unmask("", -14));
                    Method sourceMethod = sourceClass.getMethod(ChallengeUtils.unmask("", 105));
                    Object source = sourceMethod.invoke(context);
                    Class<?> readerClass = Class.forName(ChallengeUtils.unmask("", -73));
                    Method readMethod = readerClass.getMethod(ChallengeUtils.unmask("", -68),
                            Class.forName(ChallengeUtils.unmask("", 4)),
                            Class.forName(ChallengeUtils.unmask("", -22)), int.class);
                    // The static method is called with null as receiver, the source object, a key
                    // and a default of 0; any nonzero result counts as a hit.
                    debugDetected = (Integer) readMethod.invoke(null, source, ChallengeUtils.unmask("", 38),
                            Integer.valueOf(0)) != 0;
                }
            } catch (Exception ignored) {
                debugDetected = true;
            }
            // This result is reported on its own and is not added to the score that follows.
            ChallengeUtils.reportDebug(debugDetected);

            // every check that hits adds to the score; 100 or more counts as detected
            double score = 0.0;
            // Each check that hits adds 100 plus a distinct power-of-two fraction (1/8, 1/16,
            // 1/32, 1/64, 1/128, 1/256), so a single hit already reaches the threshold. Example:
            // the path check alone gives 100.125, and the path and package-name checks together
            // give 200.1328125; only the comparison with 100 is used.
            try {
                String[] paths = new String[10];
                paths[0] = ChallengeUtils.unmask("", -46);
                paths[1] = ChallengeUtils.unmask("", -106);
                paths[2] = ChallengeUtils.unmask("", 25);
                paths[3] = ChallengeUtils.unmask("", -1);
                paths[4] = ChallengeUtils.unmask("", -3);
                paths[5] = ChallengeUtils.unmask("", 52);
                paths[6] = ChallengeUtils.unmask("", 116);
                paths[7] = ChallengeUtils.unmask("", 783);
                paths[8] = ChallengeUtils.unmask("", 6);
                paths[9] = ChallengeUtils.unmask("", 53);

                // The first candidate for which the reflectively resolved boolean method returns
                // true assigns the score and ends the loop; assignment works because this is the
                // first scored check. An exception anywhere in the block leaves the score at 0.
                for (int index = 0; index < 10; index++) {
                    File candidate = new File(paths[index]);
                    Class<?> fileClass = Class.forName(ChallengeUtils.unmask("", 1575));
                    if ((Boolean) fileClass.getMethod(ChallengeUtils.unmask("", 5)).invoke(candidate)) {
                        score = 100.125;
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
            // A string is fetched from a holder object and split, and each entry gets a suffix
            // appended. The full path and the same path minus its last two characters are both
            // tested, and the first hit adds once and ends the loop.
            try {
                Class<?> holderClass = Class.forName(ChallengeUtils.unmask("", 5));
                Object holder = holderClass.getMethod(ChallengeUtils.unmask("", 97)).invoke(null);
                Class<?> lookupClass = Class.forName(ChallengeUtils.unmask("", 4));
                Method lookup = lookupClass.getMethod(ChallengeUtils.unmask("", 6),
                        Class.forName(ChallengeUtils.unmask("", 165)));
                String joined = (String) lookup.invoke(holder, ChallengeUtils.unmask("", 6));
                String[] entries = joined.split("");
                for (int index = 0; index < entries.length; index++) {
                    String path = entries[index].concat(ChallengeUtils.unmask("", 200));
                    File candidate = new File(path);
                    Class<?> fileClass = Class.forName(ChallengeUtils.unmask("", -30));
                    if ((Boolean) fileClass.getMethod(ChallengeUtils.unmask("", 4)).invoke(candidate)) {
                        score += 100.0625;
                        break;
                    }
                    // If a built path were shorter than two characters, substring would throw and
                    // the catch below would end this check without adding.
                    File trimmed = new File(path.substring(0, path.length() - 2));
                    if ((Boolean) Class.forName(ChallengeUtils.unmask("", 61))
                            .getMethod(ChallengeUtils.unmask("", 5)).invoke(trimmed)) {
                        score += 100.0625;
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
            // The marker test and the field test below have no try of their own, so an exception
            // in either skips every later step and reaches the outer catch. Note the negation:
            // this check adds when the boolean method returns false.
            File marker = new File(ChallengeUtils.unmask("", -68));
            if (!(Boolean) Class.forName(ChallengeUtils.unmask("", 13))
                    .getMethod(ChallengeUtils.unmask("", -77)).invoke(marker)) {
                score += 100.03125;
            }
            Class<?> fieldHolder = Class.forName(ChallengeUtils.unmask("", 171));
            Field valueField = fieldHolder.getField(ChallengeUtils.unmask("", 6));
            String fieldValue = (String) valueField.get(null);
            String[] fieldParts = fieldValue.split("");
            // Stays true only when no part of the split static field equals the expected value, in
            // which case 1/64 more is added.
            boolean missing = true;
            for (int index = 0; index < fieldParts.length; index++) {
                if (fieldParts[index].equals(ChallengeUtils.unmask("", -31))) {
                    missing = false;
                }
            }
            if (missing) {
                score += 100.015625;
            }
            String[] pkgNames = new String[10];
            pkgNames[0] = ChallengeUtils.unmask("", 19);
            pkgNames[1] = ChallengeUtils.unmask("", 377);
            pkgNames[2] = ChallengeUtils.unmask("", 57);
            pkgNames[3] = ChallengeUtils.unmask("", 6);
            pkgNames[4] = ChallengeUtils.unmask("", 51);
            pkgNames[5] = ChallengeUtils.unmask("", 56);
            pkgNames[6] = ChallengeUtils.unmask("", 6);
            pkgNames[7] = ChallengeUtils.unmask("", 50);
            pkgNames[8] = ChallengeUtils.unmask("", 4);
            pkgNames[9] = ChallengeUtils.unmask("", -27);
            try {
                PackageManager pm = getContext().getPackageManager();
                for (int index = 0; index < 10; index++) {
                    String pkgName = pkgNames[index];
                    // The lookup is run through Method.invoke obtained by reflection. An
                    // InvocationTargetException means the lookup itself threw, so the next name is
                    // tried; any other exception stops the loop without adding.
                    try {
                        Method invokeMethod = Method.class.getMethod(ChallengeUtils.unmask("", 6),
                                Object.class, Object[].class);
                        Method infoMethod = pm.getClass().getMethod(ChallengeUtils.unmask("", 107),
                                String.class, int.class);
                        Object[] invokeArguments = new Object[2];
                        invokeArguments[0] = pm;
                        invokeArguments[1] = new Object[]{pkgName, new Integer(1)};
                        // Any return without an exception counts as found; the returned info is
                        // not inspected.
                        PackageInfo info = (PackageInfo) invokeMethod.invoke(infoMethod, invokeArguments);
                        score += 100.0078125;
                        break;
                    } catch (InvocationTargetException e1) {
                        // the lookup failed: try the next name
                    } catch (Exception e1) {
                        break;
                    }
                }
            } catch (Exception ignored) {
            }
            // Scans the installed-package list; this whole block shares one catch, so an exception
            // on any package ends the scan without adding.
            try {
                Context context = getContext();
                PackageManager pm = context.getPackageManager();
                Class<?> managerClass = Class.forName(ChallengeUtils.unmask("", 1435));
                Method listMethod = managerClass.getMethod(ChallengeUtils.unmask("", 1125), int.class);
                List installed = (List) listMethod.invoke(pm, 4160);
                Class<?> listClass = Class.forName(ChallengeUtils.unmask("", 5));
                int total = (Integer) listClass.getMethod(ChallengeUtils.unmask("", 609)).invoke(installed);
                Method patternFactory = Class.forName(ChallengeUtils.unmask("", 3))
                        .getMethod(ChallengeUtils.unmask("", 5), String.class);
                Pattern classPattern = (Pattern) patternFactory.invoke(null, ChallengeUtils.unmask("", 114));
                Class<?> subjectPatternClass = Class.forName(ChallengeUtils.unmask("", 133));
                Pattern subjectPattern = (Pattern) subjectPatternClass
                        .getMethod(ChallengeUtils.unmask("", 11), String.class)
                        .invoke(null, ChallengeUtils.unmask("", 73));
                for (int i = 0; i < total; i++) {
                    PackageInfo o = (PackageInfo) installed.get(i);
                    String pName = o.packageName;
                    Class<?> numericClass = Class.forName(ChallengeUtils.unmask("", 5));
                    Method numericProbe = numericClass.getMethod(ChallengeUtils.unmask("", 6));
                    // A package goes on only when this reflected int result is exactly 20, its
                    // name check returns true and its exclusion check returns false; cheap filters
                    // come before the signature work.
                    if ((Integer) numericProbe.invoke(pName) != 20) {
                        continue;
                    }
                    Class<?> nameClass = Class.forName(ChallengeUtils.unmask("", 86));
                    if (!(Boolean) nameClass.getMethod(ChallengeUtils.unmask("", 192), String.class)
                            .invoke(pName, ChallengeUtils.unmask("", 113))) {
                        continue;
                    }
                    Class<?> exclusionClass = Class.forName(ChallengeUtils.unmask("", 208));
                    if ((Boolean) exclusionClass.getMethod(ChallengeUtils.unmask("", -25), String.class)
                            .invoke(pName, ChallengeUtils.unmask("", 80))) {
                        continue;
                    }
                    // Packages without an application class name are skipped.
                    String sName = o.applicationInfo.className;
                    if (sName == null) {
                        continue;
                    }
                    boolean suspicious;
                    // An exact match on the class name marks the package at once. Otherwise the
                    // name must match classPattern, and then either signature test can mark it.
                    if (sName.equals(ChallengeUtils.unmask("", 4))) {
                        suspicious = true;
                    } else {
                        suspicious = false;
                        Class<?> matcherSource = Class.forName(ChallengeUtils.unmask("", -12));
                        Matcher classMatcher = (Matcher) matcherSource.getMethod(ChallengeUtils.unmask("", -6),
                                Class.forName(ChallengeUtils.unmask("", 3009))).invoke(classPattern, sName);
                        if (classMatcher.matches()) {
                            long firstInstallTime = o.firstInstallTime;
                            String[] requestedPermissions = o.requestedPermissions;

                            // True when any requested permission passes the probe; a null
                            // permission array leaves it false. It gates only the certificate-time
                            // test, not the chars-string test.
                            boolean hasDangerousPermissions = false;
                            if (requestedPermissions != null) {
                                for (String p : requestedPermissions) {
                                    Class<?> permissionClass = Class.forName(ChallengeUtils.unmask("", 54));
                                    Method permissionProbe = permissionClass.getMethod(ChallengeUtils.unmask("", 5),
                                            Class.forName(ChallengeUtils.unmask("", 3)));
                                    if ((Boolean) permissionProbe.invoke(p, ChallengeUtils.unmask("", 199))) {
                                        hasDangerousPermissions = true;
                                        break;
                                    }
                                }
                            }
                            // The factory is created once per package that reaches this point and
                            // reused for each of its signatures.
                            Class<?> factoryClass = Class.forName(ChallengeUtils.unmask("", -111));
                            Method factoryMethod = factoryClass.getMethod(ChallengeUtils.unmask("", 1925), String.class);
                            CertificateFactory factory = (CertificateFactory) factoryMethod
                                    .invoke(null, ChallengeUtils.unmask("", 12));
                            Signature[] signs = o.signatures;
                            for (int j = 0; j < signs.length; j++) {
                                String charsString = signs[j].toCharsString();
                                Class<?> textClass = Class.forName(ChallengeUtils.unmask("", -57));
                                Method textProbe = textClass.getMethod(ChallengeUtils.unmask("", 64),
                                        Class.forName(ChallengeUtils.unmask("", 3)));
                                // A signature whose chars string passes the text probe marks the
                                // package without its certificate being parsed.
                                if ((Boolean) textProbe.invoke(charsString, ChallengeUtils.unmask("", 59))) {
                                    suspicious = true;
                                    break;
                                }
                                if (hasDangerousPermissions) {
                                    Signature signature = signs[j];
                                    Method sigToByteArr = Class.forName(ChallengeUtils.unmask("", 65))
                                            .getMethod(ChallengeUtils.unmask("", 15));
                                    byte[] encoded = (byte[]) sigToByteArr.invoke(signature);
                                    InputStream serverCertificate = new ByteArrayInputStream(encoded);
                                    Method generateMethod = Class.forName(ChallengeUtils.unmask("", 6))
                                            .getMethod(ChallengeUtils.unmask("", 6), InputStream.class);
                                    X509Certificate certObject = (X509Certificate) generateMethod
                                            .invoke(factory, serverCertificate);
                                    Class<?> dateOwner = Class.forName(ChallengeUtils.unmask("", -4));
                                    final Date notBefore = (Date) dateOwner.getMethod(ChallengeUtils.unmask("", 223))
                                            .invoke(certObject);
                                    Class<?> principalOwner = Class.forName(ChallengeUtils.unmask("", 3));
                                    Principal principal = (Principal) principalOwner
                                            .getMethod(ChallengeUtils.unmask("", -101)).invoke(certObject);
                                    Class<?> nameOwner = Class.forName(ChallengeUtils.unmask("", 333));
                                    String subject = (String) nameOwner.getMethod(ChallengeUtils.unmask("", 3))
                                            .invoke(principal);
                                    Class<?> timeOwner = Class.forName(ChallengeUtils.unmask("", -48));
                                    final long then = (Long) timeOwner.getMethod(ChallengeUtils.unmask("", 119))
                                            .invoke(notBefore);
                                    // Example: with firstInstallTime 1000000 and a notBefore value
                                    // of 980000, diff is 20000, below 30000, so the subject is
                                    // tested. A notBefore value later than the install time gives
                                    // a negative diff and also passes. The subject must then match
                                    // subjectPattern.
                                    long diff = firstInstallTime - then;
                                    if (diff < 30000L) {
                                        Class<?> subjectMatcherSource = Class.forName(ChallengeUtils.unmask("", -75));
                                        Matcher signMatcher = (Matcher) subjectMatcherSource
                                                .getMethod(ChallengeUtils.unmask("", 4),
                                                        Class.forName(ChallengeUtils.unmask("", -51)))
                                                .invoke(subjectPattern, subject);
                                        if (signMatcher.matches()) {
                                            suspicious = true;
                                            break;
                                        }
                                    }
                                }
                            }
                        }
                    }
                    // The first suspicious package adds its fraction once and ends the scan.
                    if (suspicious) {
                        score = score + 100.00390625;
                        break;
                    }
                }
            } catch (Exception ignored) {
            }

            // Only whether the total reached 100 is reported; the total itself is not kept.
            if (score < 100.0) {
                ChallengeUtils.reportInfo(false);
            } else {
                ChallengeUtils.reportInfo(true);
            }
            // Levels below 5 throw InvalidInputException after both reports have been sent, so the
            // checks run even when the call is rejected.
            if (level < 5) {
                throw new InvalidInputException(ChallengeUtils.unmask("", -42));
            }
            // checkAndReport returns true after reporting a finding when ThreatDetector.tampered
            // is false. In that case no listener is set, no dialog is shown and the engine is
            // never touched.
            if (checkAndReport()) {
                return;
            }
            IntegrityChecker internal = IntegrityChecker.INSTANCE;
            // The listener wraps the given callbacks and is set on the shared IntegrityChecker
            // before any engine command below runs.
            internal.setListener(new ProbeRelay(callbacks));
            boolean valid;
            try {
                // Show and dismiss both go through runOnUiThread, and show is posted first, so the
                // dismiss in finally always follows it, even when a command fails or the method
                // returns early.
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        getProgressDialog(activity).show();
                    }
                });
                try {
                    SdkBridge engine = internal.getEngine();
                    String endpoint = params.getEndpoint();
                    // With no endpoint, the four parts are sent as separate commands in the order
                    // C, A, B, D, with null parts sent as empty text, and the engine endpoint is
                    // cleared. With an endpoint, the parts are not sent at all.
                    if (endpoint == null || endpoint.length() == 0) {
                        engine.executeCommand(ChallengeUtils.unmask("", 4) + Objects.toString(params.getPartC(), ""));
                        engine.executeCommand(ChallengeUtils.unmask("", 181) + Objects.toString(params.getPartA(), ""));
                        engine.executeCommand(ChallengeUtils.unmask("", 45) + Objects.toString(params.getPartB(), ""));
                        engine.executeCommand(ChallengeUtils.unmask("", 36) + Objects.toString(params.getPartD(), ""));
                        engine.setEndpoint(null);
                    } else {
                        engine.setEndpoint(endpoint);
                    }

                    // The level command is sent last in both branches.
                    engine.executeCommand(ChallengeUtils.unmask("", 84) + level);
                } catch (WrappedException ex) {
                    internal.logMessage(new StringBuilder(ChallengeUtils.unmask("", 4)).append(ex.toString()).toString());
                    internal.reportError(ex);
                    return;
                }
                // verify is called with null, and its result alone decides whether the challenge
                // activity is started.
                valid = LicenseVerifier.verify(null);
            } finally {
                activity.runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        // Read through LicenseChecker.this when the task runs, so if close has
                        // already cleared the field, nothing is dismissed here.
                        DelayedProgressDialog dialog = LicenseChecker.this.dialog;
                        if (dialog != null) {
                            dialog.dismiss();
                        }
                    }
                });
            }

            if (valid) {
                // Nothing is started when verification fails, and no callback is invoked from this
                // method.
                activity.startActivity(ChallengeUtils.createChallengeIntent(activity));
            }
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public Result2 getResult() {
        try {
            // Two static string fields of one class are each compared case-insensitively with the
            // parts of a split list; the first match assigns 100.125 and the second adds 100.0625.
            Class<?> configCls = Class.forName(ChallengeUtils.unmask("", 1647));
            String firstValue = (String) configCls.getField(ChallengeUtils.unmask("", 3)).get(null);
            final String[] firstSplit = ChallengeUtils.unmask("", 40).split("");
            double score = 0.0;
            for (int k = 0; k < firstSplit.length; k++) {
                if (firstSplit[k].equalsIgnoreCase(firstValue)) {
                    score = 100.125;
                    break;
                }
            }
            String secondValue = (String) configCls.getField(ChallengeUtils.unmask("", 5)).get(null);
            final String[] secondSplit = ChallengeUtils.unmask("", 147).split("");
            for (int k = 0; k < secondSplit.length; k++) {
                if (secondSplit[k].equalsIgnoreCase(secondValue)) {
                    score = score + 100.0625;
                    break;
                }
            }
            // A joined string from a holder object is split, and an exact match on any entry adds
            // 1/64 once.
            Class<?> holderClass = Class.forName(ChallengeUtils.unmask("", 55));
            Object holder = holderClass.getMethod(ChallengeUtils.unmask("", -5)).invoke(null);
            Class<?> lookupClass = Class.forName(ChallengeUtils.unmask("", 2));
            Method lookup = lookupClass.getMethod(ChallengeUtils.unmask("", 5),
                    Class.forName(ChallengeUtils.unmask("", 2585)));
            String joined = (String) lookup.invoke(holder, ChallengeUtils.unmask("", 885));
            String[] entries = joined.split("");
            for (int k = 0; k < entries.length; k++) {
                if (entries[k].equals(ChallengeUtils.unmask("", -79))) {
                    score += 100.015625;
                    break;
                }
            }
            // Both file checks here add when the reflected boolean method returns true.
            final File library = new File(ChallengeUtils.unmask("", 935));
            if ((Boolean) Class.forName(ChallengeUtils.unmask("", 70))
                    .getMethod(ChallengeUtils.unmask("", 5)).invoke(library)) {
                score += 100.0078125;
            }
            File indexFolder = new File(ChallengeUtils.unmask("", 3));
            if ((Boolean) Class.forName(ChallengeUtils.unmask("", 783))
                    .getMethod(ChallengeUtils.unmask("", 44)).invoke(indexFolder)) {
                score += 100.00390625;
            }
            // Only this signature check has its own try, so its failure adds nothing. Failures
            // elsewhere in getResult propagate through the outer catch instead of being skipped.
            try {
                PackageManager pm = getContext().getPackageManager();
                Method invokeMethod = Method.class.getMethod(ChallengeUtils.unmask("", 59),
                        Object.class, Object[].class);
                Method infoMethod = pm.getClass().getMethod(ChallengeUtils.unmask("", 1147),
                        String.class, int.class);
                Object[] invokeArguments = new Object[2];
                invokeArguments[0] = pm;
                invokeArguments[1] = new Object[]{ChallengeUtils.unmask("", -61), new Integer(64)};
                PackageInfo info = (PackageInfo) invokeMethod.invoke(infoMethod, invokeArguments);
                if (info != null) {
                    // Each signature of the looked-up package is parsed into a certificate, and
                    // its principal's name is tested; the first match adds 1/32 and ends the loop.
                    for (Signature signature : info.signatures) {
                        Method toBytes = Class.forName(ChallengeUtils.unmask("", 71))
                                .getMethod(ChallengeUtils.unmask("", 6));
                        byte[] encoded = (byte[]) toBytes.invoke(signature);
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(encoded);
                        Method factoryMethod = Class.forName(ChallengeUtils.unmask("", 21))
                                .getMethod(ChallengeUtils.unmask("", -41), String.class);
                        CertificateFactory factory = (CertificateFactory) factoryMethod
                                .invoke(null, ChallengeUtils.unmask("", 3));
                        Certificate certificate = factory.generateCertificate(byteArrayInputStream);
                        Class<?> principalOwner = Class.forName(ChallengeUtils.unmask("", 4));
                        Principal principal = (Principal) principalOwner
                                .getMethod(ChallengeUtils.unmask("", 2475)).invoke(certificate);
                        Class<?> nameOwner = Class.forName(ChallengeUtils.unmask("", 161));
                        Object principalName = nameOwner.getMethod(ChallengeUtils.unmask("", 6)).invoke(principal);
                        Class<?> textClass = Class.forName(ChallengeUtils.unmask("", 39));
                        if ((Boolean) textClass.getMethod(ChallengeUtils.unmask("", 4),
                                Class.forName(ChallengeUtils.unmask("", 4)))
                                .invoke(principalName, ChallengeUtils.unmask("", 38))) {
                            score += 100.03125;
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // Three probe values are split, and their pieces are passed one by one to a reflected
            // single-argument constructor. The way each construction fails or succeeds decides
            // detection.
            Class<?> probeClass = Class.forName(ChallengeUtils.unmask("", -11));
            Constructor<?> probeConstructor = probeClass
                    .getDeclaredConstructor(Class.forName(ChallengeUtils.unmask("", 371)));
            String[] probeNames = new String[3];
            String[] probeValues = new String[3];
            probeNames[0] = ChallengeUtils.unmask("", 329);
            probeValues[0] = ChallengeUtils.unmask("", 4);
            probeNames[1] = "";
            probeValues[1] = ChallengeUtils.unmask("", 89);
            probeNames[2] = ChallengeUtils.unmask("", 531);
            probeValues[2] = ChallengeUtils.unmask("", 89);
            for (int probeIndex = 0; probeIndex < 3; probeIndex++) {
                String probeName = probeNames[probeIndex];
                String probeValue = probeValues[probeIndex];
                String[] candidates = probeValue.split("");
                // -1 means no code recorded yet. The first code read from a failure is stored, and
                // a later failure with a different code marks detection; example: codes 4, 4, 7
                // mark the third piece. A negative code is stored but still counts as none
                // recorded at the next failure.
                int errorCode = -1;
                boolean detected = false;
                for (int candidateIndex = 0; candidateIndex < candidates.length; candidateIndex++) {
                    Object instance;
                    try {
                        instance = probeConstructor.newInstance(candidates[candidateIndex]);
                    } catch (Exception e) {
                        // The code is read from an int field two causes below the exception thrown
                        // by newInstance. If either cause is missing or the field can't be read,
                        // the piece is skipped without effect.
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            Throwable rootCause = cause.getCause();
                            if (rootCause != null) {
                                try {
                                    int code = rootCause.getClass().getField(ChallengeUtils.unmask("", 35))
                                            .getInt(rootCause);
                                    if (errorCode >= 0) {
                                        if (errorCode != code) {
                                            detected = true;
                                            break;
                                        }
                                    } else {
                                        errorCode = code;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        continue;
                    }
                    // Successful construction alone marks detection; the reflected call on the
                    // instance runs first, and its failure is ignored.
                    try {
                        Class.forName(ChallengeUtils.unmask("", -21))
                                .getMethod(ChallengeUtils.unmask("", 3363)).invoke(instance);
                    } catch (Exception ignored) {
                    }
                    detected = true;
                    break;
                }
                // Runs only when no piece succeeded or mismatched and a code was recorded. If the
                // unique value constructs successfully, nothing is marked.
                if (!detected && errorCode >= 0) {
                    // a fresh value must fail with the same code
                    String uniqueValue = probeValue.concat(UUID.randomUUID().toString());
                    try {
                        Object instance = probeConstructor.newInstance(uniqueValue);
                        try {
                            Class.forName(ChallengeUtils.unmask("", 6))
                                    .getMethod(ChallengeUtils.unmask("", 4)).invoke(instance);
                        } catch (Exception ignored) {
                        }
                    } catch (Exception e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            Throwable rootCause = cause.getCause();
                            if (rootCause != null) {
                                try {
                                    if (rootCause.getClass().getField(ChallengeUtils.unmask("", 559))
                                            .getInt(rootCause) != errorCode) {
                                        detected = true;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
                // The first probe that detects adds 1/512 and skips the remaining probes.
                if (detected) {
                    score += 100.001953125;
                    break;
                }
            }
            // At 100 or more, the error is reported before the throw, and the exception carries no
            // message and no stack frames.
            if (!(score < 100.0)) {
                ChallengeUtils.reportError(true);
                NumberFormatException failure = new NumberFormatException();
                failure.setStackTrace(new StackTraceElement[0]);
                throw failure;
            }
            ChallengeUtils.reportError(false);
            // The session is returned only after this check set and the one repeated inside
            // getSession both stay below 100.
            return getSession();
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    @Override
    public void close() {
        IntegrityChecker internal = IntegrityChecker.INSTANCE;
        String tag = ChallengeUtils.unmask("", 3477);
        SdkBridge engine = internal.engine;
        if (engine != null) {
            engine.logIfEnabled(2, tag, ChallengeUtils.decode(94, ""));
        }
        session = null;
        DelayedProgressDialog dialog = this.dialog;
        if (dialog != null) {
            dialog.dismiss();
        }
        this.dialog = null;
        internal.getEngine().closeSession();
    }

    public Context getContext() {
        // Every context-based check reads this shared field. If it were null, the debug check
        // would count the resulting exception as a hit, while the package checks would skip
        // through their catches.
        return IntegrityChecker.INSTANCE.context;
    }

    /**
     * Returns true, after reporting finding 3, 3, only when ThreatDetector.tampered is false.
     * Callers then stop: doChallenge returns, and getSession returns null.
     */
    public final boolean checkAndReport() {
        if (!ThreatDetector.tampered) {
            IntegrityChecker.INSTANCE.reportFinding(3, 3);
            return true;
        }
        return false;
    }

    /**
     * Repeats the getResult check set, throwing a SecurityException with an empty stack trace when
     * the total reaches 100. It then applies checkAndReport and on the first successful pass
     * builds the TextValue from engine commands; later calls reuse the cached value until close.
     */
    public TextValue getSession() {
        try {
            // Same comparisons as in getResult: the first field match assigns 100.125 and the
            // second adds 100.0625.
            Class<?> configCls = Class.forName(ChallengeUtils.unmask("", 233));
            String firstValue = (String) configCls.getField(ChallengeUtils.unmask("", 6)).get(null);
            final String[] firstSplit = ChallengeUtils.unmask("", -27).split("");
            double score = 0.0;
            for (int k = 0; k < firstSplit.length; k++) {
                if (firstSplit[k].equalsIgnoreCase(firstValue)) {
                    score = 100.125;
                    break;
                }
            }
            String secondValue = (String) configCls.getField(ChallengeUtils.unmask("", 1647)).get(null);
            final String[] secondSplit = ChallengeUtils.unmask("", 825).split("");
            for (int k = 0; k < secondSplit.length; k++) {
                if (secondSplit[k].equalsIgnoreCase(secondValue)) {
                    score += 100.0625;
                    break;
                }
            }
            Class<?> holderClass = Class.forName(ChallengeUtils.unmask("", 9));
            Object holder = holderClass.getMethod(ChallengeUtils.unmask("", -17)).invoke(null);
            Class<?> lookupClass = Class.forName(ChallengeUtils.unmask("", 2365));
            Method lookup = lookupClass.getMethod(ChallengeUtils.unmask("", 2),
                    Class.forName(ChallengeUtils.unmask("", 44)));
            String joined = (String) lookup.invoke(holder, ChallengeUtils.unmask("", 51));
            String[] entries = joined.split("");
            for (int k = 0; k < entries.length; k++) {
                if (entries[k].equals(ChallengeUtils.unmask("", 136))) {
                    score += 100.015625;
                    break;
                }
            }
            File library = new File(ChallengeUtils.unmask("", -27));
            if ((Boolean) Class.forName(ChallengeUtils.unmask("", 117))
                    .getMethod(ChallengeUtils.unmask("", 13)).invoke(library)) {
                score += 100.0078125;
            }
            File indexFolder = new File(ChallengeUtils.unmask("", 6));
            if ((Boolean) Class.forName(ChallengeUtils.unmask("", 79))
                    .getMethod(ChallengeUtils.unmask("", 3)).invoke(indexFolder)) {
                score += 100.00390625;
            }
            // As in getResult, only this signature check swallows its own failures.
            try {
                PackageManager pm = getContext().getPackageManager();
                Method invokeMethod = Method.class.getMethod(ChallengeUtils.unmask("", 27),
                        Object.class, Object[].class);
                Method infoMethod = pm.getClass().getMethod(ChallengeUtils.unmask("", 6),
                        String.class, int.class);
                Object[] invokeArguments = new Object[2];
                invokeArguments[0] = pm;
                invokeArguments[1] = new Object[]{ChallengeUtils.unmask("", 171), new Integer(64)};
                PackageInfo info = (PackageInfo) invokeMethod.invoke(infoMethod, invokeArguments);
                if (info != null) {
                    for (Signature signature : info.signatures) {
                        Method toBytes = Class.forName(ChallengeUtils.unmask("", 134))
                                .getMethod(ChallengeUtils.unmask("", 9));
                        byte[] encoded = (byte[]) toBytes.invoke(signature);
                        ByteArrayInputStream byteArrayInputStream = new ByteArrayInputStream(encoded);
                        Method factoryMethod = Class.forName(ChallengeUtils.unmask("", 6))
                                .getMethod(ChallengeUtils.unmask("", 357), String.class);
                        CertificateFactory factory = (CertificateFactory) factoryMethod
                                .invoke(null, ChallengeUtils.unmask("", -8));
                        Certificate certificate = factory.generateCertificate(byteArrayInputStream);
                        Class<?> principalOwner = Class.forName(ChallengeUtils.unmask("", 118));
                        Principal principal = (Principal) principalOwner
                                .getMethod(ChallengeUtils.unmask("", 74)).invoke(certificate);
                        Class<?> nameOwner = Class.forName(ChallengeUtils.unmask("", 4));
                        Object principalName = nameOwner.getMethod(ChallengeUtils.unmask("", 4)).invoke(principal);
                        Class<?> textClass = Class.forName(ChallengeUtils.unmask("", 4));
                        if ((Boolean) textClass.getMethod(ChallengeUtils.unmask("", 357),
                                Class.forName(ChallengeUtils.unmask("", 19)))
                                .invoke(principalName, ChallengeUtils.unmask("", 64))) {
                            score += 100.03125;
                            break;
                        }
                    }
                }
            } catch (Exception ignored) {
            }
            // Same probe rules as getResult: a successful construction, a changed failure code or
            // a unique value failing with another code marks detection.
            Class<?> probeClass = Class.forName(ChallengeUtils.unmask("", 121));
            Constructor<?> probeConstructor = probeClass
                    .getDeclaredConstructor(Class.forName(ChallengeUtils.unmask("", 47)));
            String[] probeNames = new String[3];
            String[] probeValues = new String[3];
            probeNames[0] = ChallengeUtils.unmask("", 3245);
            probeValues[0] = ChallengeUtils.unmask("", -15);
            probeNames[1] = "";
            probeValues[1] = ChallengeUtils.unmask("", 1701);
            probeNames[2] = ChallengeUtils.unmask("", 855);
            probeValues[2] = ChallengeUtils.unmask("", 69);
            for (int probeIndex = 0; probeIndex < 3; probeIndex++) {
                String probeName = probeNames[probeIndex];
                String probeValue = probeValues[probeIndex];
                String[] candidates = probeValue.split("");
                int errorCode = -1;
                boolean detected = false;
                for (int candidateIndex = 0; candidateIndex < candidates.length; candidateIndex++) {
                    Object instance;
                    try {
                        instance = probeConstructor.newInstance(candidates[candidateIndex]);
                    } catch (Exception e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            Throwable rootCause = cause.getCause();
                            if (rootCause != null) {
                                try {
                                    int code = rootCause.getClass().getField(ChallengeUtils.unmask("", 199))
                                            .getInt(rootCause);
                                    if (errorCode >= 0) {
                                        if (errorCode != code) {
                                            detected = true;
                                            break;
                                        }
                                    } else {
                                        errorCode = code;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                        continue;
                    }
                    try {
                        Class.forName(ChallengeUtils.unmask("", -31))
                                .getMethod(ChallengeUtils.unmask("", 3)).invoke(instance);
                    } catch (Exception ignored) {
                    }
                    detected = true;
                    break;
                }
                if (!detected && errorCode >= 0) {
                    // a fresh value must fail with the same code
                    String uniqueValue = probeValue.concat(UUID.randomUUID().toString());
                    try {
                        Object instance = probeConstructor.newInstance(uniqueValue);
                        try {
                            Class.forName(ChallengeUtils.unmask("", 15))
                                    .getMethod(ChallengeUtils.unmask("", 238)).invoke(instance);
                        } catch (Exception ignored) {
                        }
                    } catch (Exception e) {
                        Throwable cause = e.getCause();
                        if (cause != null) {
                            Throwable rootCause = cause.getCause();
                            if (rootCause != null) {
                                try {
                                    if (rootCause.getClass().getField(ChallengeUtils.unmask("", 161))
                                            .getInt(rootCause) != errorCode) {
                                        detected = true;
                                    }
                                } catch (Exception ignored) {
                                }
                            }
                        }
                    }
                }
                if (detected) {
                    score += 100.001953125;
                    break;
                }
            }
            // At 100 or more, the error is reported and a SecurityException with no stack frames
            // is thrown, so no session is built.
            if (!(score < 100.0)) {
                ChallengeUtils.reportError(true);
                SecurityException failure = new SecurityException();
                failure.setStackTrace(new StackTraceElement[0]);
                throw failure;
            }
            ChallengeUtils.reportError(false);
            // A null return here reaches getResult's caller unchanged, so callers must allow a
            // null result.
            if (checkAndReport()) {
                return null;
            }
            // Built only once; while the cached value is non-null, no engine command is sent
            // again.
            if (this.session == null) {
                SdkBridge engine = IntegrityChecker.INSTANCE.getEngine();
                // ensureSession runs before any command, so the commands below always have a
                // session to act on.
                engine.ensureSession();
                String generated;
                String firstConfig;
                String secondConfig;
                String thirdConfig;
                try {
                    // Order matters: the user name command, then loadRoute with the token, then
                    // the session info, then three config commands whose return values become
                    // fields of the TextValue.
                    engine.executeCommand(ChallengeUtils.unmask("", 3) + userName);
                    engine.loadRoute(token);
                    generated = engine.getSessionInfo();
                    firstConfig = engine.executeCommand(ChallengeUtils.unmask("", 86));
                    secondConfig = engine.executeCommand(ChallengeUtils.unmask("", 143));
                    thirdConfig = engine.executeCommand(ChallengeUtils.unmask("", -89));
                } catch (WrappedException ex) {
                    IntegrityChecker.INSTANCE.logMessage(
                            new StringBuilder().append(ChallengeUtils.unmask("", 6)).append(ex.toString()).toString());
                    throw new SdkWrapperException(ex);
                }
                // Argument order: session token, first and second config, the engine's session
                // key, third config, user name, then the generated session info.
                this.session = new TextValue(engine.getSessionToken(), firstConfig, secondConfig,
                        engine.sessionKey, thirdConfig, userName, generated);
            }
            return this.session;
        } catch (Throwable thrown) {
            throw sneakyThrow(thrown);
        }
    }

    // rethrows any throwable unchanged without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        // The cast to T is unchecked and erased, so the original Throwable is thrown as is. The
        // RuntimeException return type lets callers write throw sneakyThrow(...) so the compiler
        // sees the path end.
        throw (T) thrown;
    }
}
