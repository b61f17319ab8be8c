package at.upstream.citymobil.common.pref

import android.content.SharedPreferences
import android.preference.PreferenceManager
import at.upstream.citymobil.App

/**
 * The app's default preferences (the same file as PreferencesModule.getDefaultPreferences), for
 * code that reads or writes single flags without injection.
 */
object PreferenceHelper {

    private const val PUSH_TOKEN = "PUSH_TOKEN"

    val preferences: SharedPreferences
        get() = PreferenceManager.getDefaultSharedPreferences(App.instance.applicationContext)

    fun sharedPreferences(): SharedPreferences = preferences

    /** The accessibility setting of the route options ("step-free only"). */
    val isBarrierFree: Boolean
        get() = preferences.getBoolean("settings_use_accessibilty", false)

    fun put(key: String, value: Boolean) = putBoolean(key, value)

    fun putBoolean(key: String, value: Boolean) {
        preferences.edit().putBoolean(key, value).apply()
    }

    fun putString(key: String, value: String?) {
        preferences.edit().putString(key, value).apply()
    }

    fun getPushToken(): String? = preferences.getString(PUSH_TOKEN, null)

    fun setPushToken(token: String?) = putString(PUSH_TOKEN, token)

    fun clearPushToken() {
        preferences.edit().remove(PUSH_TOKEN).apply()
    }
}
