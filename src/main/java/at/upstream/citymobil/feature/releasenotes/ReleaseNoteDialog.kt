/*
 * Shows the what's-new pager dialog. It uses the configured release notes with a new badge when
 * the latest version matches the notes version, and otherwise a single general note. It injects
 * dependencies on attach and logs a screen view on each resume.
 */
package at.upstream.citymobil.feature.releasenotes

import android.content.Context
import at.upstream.citymobil.App
import at.upstream.citymobil.common.ui.dialog.content.ContentPagerDialog
import intro.IntroPage

class ReleaseNoteDialog : ContentPagerDialog() {

    /**
     * Evaluated once when the dialog is constructed; releaseNotes depends on it.
     */
    private val hasPendingNotes: Boolean = ReleaseNotesUtil.isCurrentVersion(ReleaseNotesUtil.latestVersion)
    private val releaseNotes: List<IntroPage> = if (hasPendingNotes) {
        ReleaseNotesConfig.getReleaseNotes()
    } else {
        listOf(ReleaseNotesUtil.generalReleaseNote)
    }

    override fun onAttach(context: Context) {
        (requireActivity().application as App).appComponent.fragmentComponent().inject(this)
        super.onAttach(context)
    }

    override fun onResume() {
        super.onResume()
        analytics.trackScreen("WhatsNew", requireActivity().javaClass.simpleName)
    }

    override fun getContent(): List<IntroPage> = releaseNotes
    override fun isNewBadgeVisible(): Boolean = hasPendingNotes
}
