package app.emv;

import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the 3-D Secure SDK's CA certificate table: the scheme names are the brand keys
 * ThreeDsUtils.toCardBrand gives. The SDK's built-in LIVE certificates are not available, so
 * LIVE entries come only from DirectoryServerLoader.loadDirectoryServers.
 */
final class EmvCaCertificates {

    static final List<String> schemeNames = Collections.unmodifiableList(Arrays.asList(
            "VISA", "MASTER", "AMEX", "DINERS", "JCB", "CARTEBANCAIRE", "BCMC"));

    static final Map<String, DsConfig> caEntriesByScheme = new HashMap<>();

    private EmvCaCertificates() {
    }
}
