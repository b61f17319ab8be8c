/*
 * Keeps sign-in state in the "beam-auth" shared preferences file, opened with mode 0, through
 * PreferenceStore delegates: the two tokens use stringPreferenceCommit, while the customer and
 * pending username and password use stringPreference.
 */
package app.beam

import android.app.Application
import at.upstream.common.PreferenceStore

class AuthPreferences(application: Application) : PreferenceStore(
    application.applicationContext.getSharedPreferences(
        "beam-auth",
        0
    )
) {

    var userAccessToken by stringPreferenceCommit("user_access_token")
    var userRefreshToken by stringPreferenceCommit("user_refresh_token")
    var customer by stringPreference("customer")
    var pendingCustomerUsername by stringPreference("pendingCustomerUsername")
    var pendingCustomerPassword by stringPreference("pendingCustomerPassword")
}
