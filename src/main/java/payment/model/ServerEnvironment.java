/*
 * Maps each environment and region pair to its server base URL; urlFor scans the constants in
 * declaration order and returns the first match's URL, or the live default URL when none match.
 */
package payment.model;

import androidx.annotation.NonNull;

public enum ServerEnvironment {
    LIVE_DEFAULT(ProviderConfig.Environment.LIVE, ProviderConfig.Region.DEFAULT, "https://oppwa.com"),
    TEST_DEFAULT(ProviderConfig.Environment.TEST, ProviderConfig.Region.DEFAULT, "https://test.oppwa.com"),
    LIVE_EU(ProviderConfig.Environment.LIVE, ProviderConfig.Region.EU, "https://eu-prod.oppwa.com"),
    TEST_EU(ProviderConfig.Environment.TEST, ProviderConfig.Region.EU, "https://eu-test.oppwa.com");

    private final ProviderConfig.Environment mode;
    private final ProviderConfig.Region region;
    private final String baseUrl;

    ServerEnvironment(ProviderConfig.Environment mode, ProviderConfig.Region region, String baseUrl) {
        this.mode = mode;
        this.region = region;
        this.baseUrl = baseUrl;
    }

    @NonNull
    public static String urlFor(ProviderConfig.Environment environment, ProviderConfig.Region region) {
        for (ServerEnvironment server : values()) {
            // Every constant holds non-null enum values, so a null environment or region never
            // matches and falls through to the fallback below.
            if (server.mode == environment &&
                    server.region == region)
                return server.baseUrl;
        }
        // The fallback means an unmatched pair quietly targets the live server rather than
        // failing.
        return LIVE_DEFAULT.baseUrl;
    }
}
