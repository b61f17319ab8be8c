/*
 * Decides whether release notes apply by comparing app versions with the configured notes version.
 * It also stores the last seen version in preferences, where readLastVersion later finds it.
 */
package at.upstream.citymobil.feature.releasenotes

import at.upstream.citymobil.common.pref.PreferenceHelper
import at.upstream.linzmobil.R
import intro.IntroPage

object ReleaseNotesUtil {
    val latestVersion: Version?
        get() = Version.parse("4.1.0")

    val generalReleaseNote =
        IntroPage(R.drawable.img_new_general_ongoing, R.string.releaseNotes_generic_title, R.string.releaseNotes_generic_description)

    /**
     * Returns null when nothing was saved or the saved text has no x.y.z pattern.
     */
    fun readLastVersion(): Version? {
        return PreferenceHelper.preferences.getString("last_app_version", null)?.let { Version.parse(it) }
    }

    // Notes apply when major and minor match the configured release notes version
    fun isCurrentVersion(version: Version?) =
        version != null && ReleaseNotesConfig.getConfiguredVersion()?.let { configured ->
            ReleaseNotesConfig.getReleaseNotes().isNotEmpty() &&
                version.major == configured.major &&
                version.minor == configured.minor
        } == true

    /**
     * True only for a major or minor increase that also has current notes. For example, 4.0.9 to
     * 4.1.0 qualifies, but 4.1.0 to 4.1.5 does not, because patch is ignored.
     */
    fun isUpgrade(curr: Version?, last: Version?): Boolean =
        curr != null && last != null &&
            (last.major < curr.major || (last.major == curr.major && last.minor < curr.minor)) &&
            isCurrentVersion(curr)

    /**
     * Stores latestVersion as major.minor.patch, the format parse reads back.
     */
    fun saveCurrentVersion() {
        PreferenceHelper.putString("last_app_version", latestVersion.toString())
    }
}
