/*
 * Turns a server status code string into an Android string resource id so the UI can show a
 * localized message. It is an extension on StatusMessage's companion, so it is called as
 * StatusMessage.toStringRes(code) without an instance.
 */
package at.upstream.common

import at.upstream.linzmobil.R
import androidx.annotation.StringRes
import at.upstream.common.api.base.StatusMessage

/**
 * Maps a status message code to its string resource, falling back to a generic one.
 */
@StringRes
fun StatusMessage.Companion.toStringRes(code: String?): Int {
    // Keys match only by exact, case-sensitive string equality. A null code, an unlisted code or a
    // code spelled differently from these keys falls through to else and gets beam1000.
    return when (code) {
        "BEAM-6002" -> R.string.beam6002
        "BEAM-6001" -> R.string.beam6001
        "BEAM-8000" -> R.string.beam8000
        "BEAM-9003" -> R.string.beam9003
        "BEAM-9004" -> R.string.beam9004
        "BEAM-9005" -> R.string.beam9005
        "BEAM-9009" -> R.string.beam9009
        "BEAM-9010" -> R.string.beam9010
        "BEAM-5005" -> R.string.beam5005
        "BEAM-5046" -> R.string.beam5046
        "BEAM-5004" -> R.string.beam5004
        "BEAM-5010" -> R.string.beam5010
        "BEAM-5009" -> R.string.beam5009
        "BEAM-5007" -> R.string.beam5007
        "BEAM-5042" -> R.string.beam5042
        "BEAM-9001" -> R.string.beam9001
        "BEAM-9002" -> R.string.beam9002
        "BEAM-4001" -> R.string.beam4001
        "BEAM-5040" -> R.string.beam5040
        "BEAM-4000" -> R.string.beam4000
        "BEAM-7007" -> R.string.beam7007
        "BEAM-7008" -> R.string.beam7008
        "BEAM-5044" -> R.string.beam5044
        "BEAM-5006" -> R.string.beam5006
        "BEAM_4003" -> R.string.beam4003
        "BEAM_4002" -> R.string.beam4002
        "BEAM-5050" -> R.string.beam5050
        "BEAM_5041" -> R.string.beam5041
        "BEAM-5043" -> R.string.beam5043
        "BEAM-5045" -> R.string.beam5045
        else -> R.string.beam1000
    }
}
