/*
 * Returns no configured version and no pages, so no version counts as current.
 */
package at.upstream.citymobil.feature.releasenotes

import intro.IntroPage

object ReleaseNotesConfig {
    fun getConfiguredVersion(): Version? = null

    fun getReleaseNotes(): List<IntroPage> = listOf()
}
