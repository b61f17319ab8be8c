/*
 * Stores the cached forms JSON and its version string in the "beam-forms" shared preferences file;
 * LayoutRepository writes both and reads formsData back as its fallback.
 */
package app.beam

import android.app.Application
import at.upstream.common.PreferenceStore

class FormsPreferences(application: Application) : PreferenceStore(
    application.applicationContext.getSharedPreferences(
        "beam-forms",
        0
    )
) {

    var formsData by stringPreference("formsData")
    var formsVersion by stringPreference("formsVersion")
}
