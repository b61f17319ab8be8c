/*
 * Persists one nullable lastModified string in the given SharedPreferences through the store's
 * stringPreferenceCommit delegate.
 */
package at.upstream.citymobil.storage

import android.content.SharedPreferences
import at.upstream.common.PreferenceStore

class MDLStorage(
    preferences: SharedPreferences
) : PreferenceStore(preferences) {
    var lastModified: String? by stringPreferenceCommit("lastModified")

    companion object
}
