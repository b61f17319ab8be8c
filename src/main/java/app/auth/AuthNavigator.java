/*
 * Navigation contract for the login and change-password screens, plus a builder for the Intent.
 * DefaultImpls offers static entry points that take a bitmask and substitute a null request code
 * when bit 2 is set.
 */
package app.auth;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

public interface AuthNavigator {

    void showLogin(Activity from, Integer requestCode);

    void showChangePassword(Activity from, Integer requestCode);

    Intent createIntent(Context context);

    /**
     * Helpers that fall back to a null request code when bit 2 of the mask is set.
     */
    final class DefaultImpls {
        /**
         * Fails when superCall is non-null; otherwise forwards requestCode or null.
         */
        public static void showChangePassword$default(AuthNavigator navigator, Activity from, Integer requestCode,
                int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showChangePassword");
            }
            // Example: mask 2 or 3 passes null; mask 0 or 1 passes requestCode unchanged.
            navigator.showChangePassword(from, (mask & 2) != 0 ? null : requestCode);
        }

        public static void showLogin$default(AuthNavigator navigator, Activity from, Integer requestCode,
                int mask, Object superCall) {
            if (superCall != null) {
                throw new UnsupportedOperationException("Super calls with default arguments not supported in this target, function: showLogin");
            }
            navigator.showLogin(from, (mask & 2) != 0 ? null : requestCode);
        }
    }
}
