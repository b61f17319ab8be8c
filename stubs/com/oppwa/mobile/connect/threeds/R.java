// Stand-in for the resource class of the OPP SDK's threeds module (com.oppwa.mobile.connect.threeds.R):
// raw.a and raw.b name its bundled CA certificates, which are not available. Id 0 names no resource,
// so reading them fails; the app reads them only on Android 5.0 and lower, and catches the failure.
package com.oppwa.mobile.connect.threeds;

public final class R {
    private R() {
    }

    public static final class raw {
        public static int a = 0;
        public static int b = 0;

        private raw() {
        }
    }
}
