/*
 * Wraps SharedPreferences in the common base store, adding nothing of its own.
 */
package app.prefs

import android.content.SharedPreferences
import at.upstream.common.PreferenceStore as BasePreferenceStore

class PreferenceStore(preferences: SharedPreferences) : BasePreferenceStore(preferences)
