/*
 * Stores directory server configurations keyed by environment and brand in one process-wide
 * instance. getInstance builds the instance on its first call. It registers a TEST entry for each
 * name in EmvCaCertificates.schemeNames, then a LIVE entry for each pair in
 * EmvCaCertificates.caEntriesByScheme. Later register calls, such as those from
 * DirectoryServerLoader, add entries to the same map or replace them. Lookups build a RegistryKey
 * and depend on its value equality.
 */
package app.emv;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.HashMap;
import java.util.Map;

import config.AppComponent;

/**
 * DirectoryServerRegistry serves as a storage for directory server objects
 * This registry is a singleton
 */
public class DirectoryServerRegistry {

    /**
     * Read directly by DirectoryServerLoader. Keys compare by value, so a new RegistryKey with the
     * same environment and brand finds an existing entry.
     */
    public Map<RegistryKey, DsConfig> entries = new HashMap<>();

    /**
     * Stays null until the first getInstance call; after that every call returns the same object.
     */
    public static DirectoryServerRegistry instance;

    /**
     * @return singleton for {@link DirectoryServerRegistry} class
     */
    @NonNull
    public static DirectoryServerRegistry getInstance() {
        if (instance == null) {
            instance = new DirectoryServerRegistry();
            // Test entries differ only in reference id. A scheme named VISA gets
            // "TEST_VISA_DS_ID", while the certificate and root strings are identical for every
            // scheme.
            for (String scheme : EmvCaCertificates.schemeNames) {
                instance.register(AppComponent.TEST, scheme, new DsConfig(
                        "TEST_" + scheme + "_DS_ID",
                        "-----BEGIN CERTIFICATE-----\n" +
                                "MIICqjCCAZKgAwIBAgIBATANBgkqhkiG9w0BAQsFADAaMRgwFgYDVQQDEw9uc29mdHdhcmUu\n" +
                                "RFMuQ0EwHhcNMTkwOTI2MDYyODAzWhcNMjkwOTIzMDYyODAzWjAXMRUwEwYDVQQDEwxuc29m\n" +
                                "dHdhcmUuRFMwggEiMA0GCSqGSIb3DQEBAQUAA4IBDwAwggEKAoIBAQCr4I/vgMlFLpwVY+de\n" +
                                "6YTtpyMtFzRIriZ+bmqmaML+qz49HvKO4+2lrZC1sBo74xPbupq7Zfq5c4UWbyGIjqNWdNKa\n" +
                                "XsSJz+RKyjCaNEF6B3rBeltaeBXuJVZ+oF+Q4zt0UI2WFSY4iE67babR0ep3/GNdSEQKHIV9\n" +
                                "oHI1cJsE9/qDrrPqzQnpPI+FdyyEqhi2TfiyWv3kzrEO6Rfxnqila5k5UXLUjrej1gwnhgbs\n" +
                                "Bp+EADxRmcJcmcnWsPOqBgyLthXlFv13f9PZIuDiRIBYqEV9SZZtgr/lBEnYkUb5jaYQd6+n\n" +
                                "YXZ7Q0+kdxDYLS0crrBgaRFdcsJgVimni7JTAgMBAAEwDQYJKoZIhvcNAQELBQADggEBAH65\n" +
                                "NrUSJzDZqcsdsbH3igZQdDetM0IEKOFrunYA0XR4F+aViHOtExoM8FRFYWexxyU85UY8gRin\n" +
                                "eJLkR379JCWVqMNholDWLpT9SYCN8q1eGFJpCT46vB0qxvQ25V71KWKp78uDfAlgJ4Hm0sUa\n" +
                                "yP22oMFZQ9lgAygWG9TR4wkG+KFz/R0LzeXK3V+yJpN9IxG0VCbTF1RIlZp0p77gI7hXWuk+\n" +
                                "ATJeKSbbT89KChbR4VKJesGfZ5VEKmnR2npK/mfSY7qtRH7Ha7zDG8CArX4qiFkX7UfwFcj7\n" +
                                "FmXgZrNTvx5AUJ/XYXz71AE8v1uYyzM5kZuXoyAxXXskb7Rji4s=\n" +
                                "-----END CERTIFICATE-----",
                        "-----BEGIN CERTIFICATE-----\n" +
                                "MIICrjCCAZagAwIBAgICAN4wDQYJKoZIhvcNAQELBQAwGjEYMBYGA1UEAxMPbnNvZnR3YXJl\n" +
                                "LkRTLkNBMB4XDTE5MDkyNjA2Mjc1NVoXDTI5MDkyMzA2Mjc1NVowGjEYMBYGA1UEAxMPbnNv\n" +
                                "ZnR3YXJlLkRTLkNBMIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAzqLKOH7g1+Y5\n" +
                                "2wrWnI+n0/XywW3cJECSWT3li5dJiKepSKQ72ni5coZRCLklZaoNeMz9/WLg20fXpqV708zZ\n" +
                                "J6mCyS9art8DwK4i2u3StK5ehCBcz/YuX+C+jYySE2Zi6QxA4PC6UiR89aKoJKX+rJF8Bcys\n" +
                                "q7v5ky+embGCMpUU2jZ3GNKGeZXTqWlXY6verHVRoq3Ynn2In9D4r67CFQ1e3kfxEVWkr+WA\n" +
                                "Zsw/HSWq6u3OBnz7gwTCr4dqztMJIoYgKm70fzbmCr5uCdcSg5ix/GfmTfcTgB305qCjOJj3\n" +
                                "d/BiVl5bV5ORtGnFB7caJ/aXuRNv5gPaigpBAMUzFwIDAQABMA0GCSqGSIb3DQEBCwUAA4IB\n" +
                                "AQDDgjtqXF8D3C9oBS5t2ydjLdswDj+goTadXNNu+P90kJcWVnGFR6D/z2FUvHRD4QEI1QTV\n" +
                                "r5VIy/GDZZ2fFCk9tEWjNbWDBEwxSWNxtMX7m7eTRtWlOBIm4AJOmmoNHj3jTQcxzAmQmHAr\n" +
                                "yuNvk4r43UdjDo/kKQXEo3W0D4mULrbQBman5FcO3vOuc4PMKLZd3SCrHg5g8Novx8zSkkrm\n" +
                                "7/2P3iMxwYMydgioWejVHJgbS0lOum/eIVjHe2zp+FReIQ8yVoQXbAQuyHzZ5c6QuXCbRn/S\n" +
                                "PGkMeXLzbqDh3Oo2vQjoZ3JX17X/jcySnWxGL0RyOZwWBzivSig4NDBE\n" +
                                "-----END CERTIFICATE-----"
                ));
            }
            // Keys include the environment, so these LIVE registrations never replace the TEST
            // entries added above, even for the same scheme name.
            for (Map.Entry<String, DsConfig> caEntry : EmvCaCertificates.caEntriesByScheme.entrySet()) {
                instance.register(AppComponent.LIVE, caEntry.getKey(), caEntry.getValue());
            }
        }
        return instance;
    }

    /**
     * Registers directory server by scheme and environment
     *
     * @param environment      {@link AppComponent#LIVE} or {@link AppComponent#TEST}
     * @param brand            Any of EMV brands
     */
    public void register(@NonNull AppComponent environment, @NonNull String brand, @NonNull DsConfig directoryServer) {
        // Registering a pair that is already present replaces its configuration, and the previous
        // one is dropped.
        RegistryKey key = new RegistryKey(environment, brand);
        entries.put(key, directoryServer);
    }

    /**
     * Brand is compared exactly, case included, so a lookup for "VISA" does not find an entry
     * registered as "visa".
     */
    public static class RegistryKey {
        @NonNull
        public final AppComponent environment;
        @NonNull
        public final String brand;

        public RegistryKey(@NonNull AppComponent environment, @NonNull String brand) {
            this.environment = environment;
            this.brand = brand;
        }

        @Override
        public boolean equals(@Nullable Object o) {
            if (this == o) return true;
            // Comparing the exact class rather than using instanceof means no subclass instance is
            // ever equal to a RegistryKey.
            if (o == null || RegistryKey.class != o.getClass()) return false;

            RegistryKey that = (RegistryKey) o;

            if (!environment.equals(that.environment)) return false;
            return brand.equals(that.brand);
        }

        @Override
        public int hashCode() {
            int result = environment.hashCode();
            // Combining both fields with the 31 multiplier keeps hashCode consistent with equals:
            // equal environment and brand always give equal hashes.
            result = 31 * result + brand.hashCode();
            return result;
        }
    }
}
