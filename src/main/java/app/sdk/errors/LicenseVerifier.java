package app.sdk.errors;

import java.util.HashMap;
import java.util.Map;

import app.license.ClientSession;

/**
 * Checks a licence text with the vendor check (app.license.LicenseVerifier) before a challenge screen is
 * started, and keeps each answer until the service is released.
 */
public final class LicenseVerifier {
    public static final Map<Object, Boolean> cache = new HashMap<>();

    private LicenseVerifier() {
    }

    public static boolean verify(Object licence) {
        Boolean valid = cache.get(licence);
        if (valid == null) {
            byte[] data = licence == null ? null : String.valueOf(licence).getBytes();
            valid = app.license.LicenseVerifier.checkLicenseData(14, ClientSession.class, data) == 0;
            cache.put(licence, valid);
        }
        return valid;
    }
}
