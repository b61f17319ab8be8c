package at.upstream.citymobil.common.pref

import android.content.Context
import android.content.SharedPreferences
import at.upstream.citymobil.App

/**
 * The app's default shared preferences (map layer, release notes version, remote config flag, ...).
 */
object PreferenceHelper {

    val preferences: SharedPreferences
        // The default preferences file of the app (what PreferenceManager.getDefaultSharedPreferences opens).
        get() = App.instance.getSharedPreferences(App.instance.packageName + "_preferences", Context.MODE_PRIVATE)

    fun sharedPreferences(): SharedPreferences = preferences

    fun put(key: String, value: Boolean) = putBoolean(key, value)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }
}
