/*
 * Base class for stores that expose SharedPreferences entries as delegated properties. A subclass
 * declares fields with the protected factory methods, and each read or write of such a field goes
 * straight to the preferences under the given key. Nothing is cached, so every read sees the
 * latest stored value and every assignment writes at once. Strings, booleans, single enums and
 * enum collections are supported, and enums are stored by constant name.
 */
package at.upstream.common

import android.annotation.SuppressLint
import android.content.SharedPreferences
import kotlin.properties.ReadWriteProperty
import kotlin.reflect.KProperty

abstract class PreferenceStore(protected val preferences: SharedPreferences) {

    /**
     * Reads and writes a nullable string; apply() updates the in-memory preferences at once and
     * writes to disk in the background.
     */
    class StringPreference<T>(private val key: String, private val defaultValue: T) :
        ReadWriteProperty<PreferenceStore, T> {

        override fun getValue(thisRef: PreferenceStore, property: KProperty<*>): T {
            return thisRef.preferences.getString(key, defaultValue as String?) as T
        }

        override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: T) {
            thisRef.preferences.edit().putString(key, value as String?).apply()
        }
    }

    /**
     * Same as StringPreference, but commit() writes to disk synchronously on the calling thread
     * and returns only afterwards.
     */
    class StringCommitPreference<T>(private val key: String, private val defaultValue: T) :
        ReadWriteProperty<PreferenceStore, T> {

        override fun getValue(thisRef: PreferenceStore, property: KProperty<*>): T {
            return thisRef.preferences.getString(key, defaultValue as String?) as T
        }

        @SuppressLint("ApplySharedPref")
        override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: T) {
            thisRef.preferences.edit().putString(key, value as String?).commit()
        }
    }

    class BooleanPreference(private val key: String, private val defaultValue: Boolean) :
        ReadWriteProperty<PreferenceStore, Boolean> {

        override fun getValue(thisRef: PreferenceStore, property: KProperty<*>): Boolean {
            return thisRef.preferences.getBoolean(key, defaultValue)
        }

        override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: Boolean) {
            thisRef.preferences.edit().putBoolean(key, value).apply()
        }
    }

    class EnumPreference<T : Enum<T>>(
        val clazz: Class<T>,
        private val key: String,
        private val default: T
    ) :
        ReadWriteProperty<PreferenceStore, T> {
        override fun getValue(thisRef: PreferenceStore, property: KProperty<*>): T {
            // A missing key yields the empty string, which matches no constant name, so the
            // default is returned; a stored name that no longer matches any constant also falls
            // back to the default.
            val storedName = thisRef.preferences.getString(key, "")
            return clazz.enumConstants?.firstOrNull { it.name == storedName }
                ?: default
        }

        override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: T) {
            thisRef.preferences.edit().putString(key, value.name).apply()
        }
    }

    class EnumSetPreference<E : Enum<E>, T : Collection<E>>(
        val clazz: Class<E>,
        private val key: String,
        private val default: T
    ) : ReadWriteProperty<PreferenceStore, T> {
        override fun getValue(thisRef: PreferenceStore, property: KProperty<*>): T {
            // The sentinel marks a key that was never written, which returns the default; an empty
            // collection is stored as an empty string and reads back as an empty set, not the
            // default.
            val storedName = thisRef.preferences.getString(key, "undefined")
            return if (storedName == "undefined") {
                default
            } else {
                val storedNames = storedName?.split(",")
                // Names that match no constant are dropped and duplicates collapse, e.g. stored
                // "A,X,A" with constants A and B reads back as the set {A}.
                storedNames?.mapNotNull { stored ->
                    clazz.enumConstants?.firstOrNull { it.name == stored }
                }
                    ?.toSet()
            } as T? ?: default
        }

        override fun setValue(thisRef: PreferenceStore, property: KProperty<*>, value: T) {
            // Stores constant names joined by commas, e.g. {A, B} becomes "A,B".
            thisRef.preferences.edit().putString(key, value.joinToString(",") { it.name }).apply()
        }
    }

    protected fun stringPreference(key: String): ReadWriteProperty<PreferenceStore, String?> {
        return StringPreference(key, null)
    }

    /**
     * Preference that uses the commit method.
     */
    protected fun stringPreferenceCommit(key: String): ReadWriteProperty<PreferenceStore, String?> {
        return StringCommitPreference(key, null)
    }

    protected fun booleanPreference(
        key: String,
        defaultValue: Boolean
    ): ReadWriteProperty<PreferenceStore, Boolean> {
        return BooleanPreference(key, defaultValue)
    }

    protected inline fun <reified T : Enum<T>> enumPreference(
        key: String,
        defaultValue: T
    ): ReadWriteProperty<PreferenceStore, T> {
        return EnumPreference(T::class.java, key, defaultValue)
    }

    protected inline fun <reified E : Enum<E>, reified T : Collection<E>> enumSetPreference(
        key: String,
        defaultValue: T
    ): ReadWriteProperty<PreferenceStore, T> {
        return EnumSetPreference(E::class.java, key, defaultValue)
    }
}
