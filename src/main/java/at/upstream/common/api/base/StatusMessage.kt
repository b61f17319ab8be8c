/*
 * Holds one status entry from the API. Every property is nullable and defaults to null, so any
 * subset may be present. A companion list holds known error code strings.
 */
package at.upstream.common.api.base

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class StatusMessage(
    val component: String? = null,
    val context: ResourceType? = null,
    val description: String? = null,
    val errorCode: String? = null,
    val parameters: Map<String, String>? = null,
    val source: String? = null,
    val sourceSystem: String? = null,
    val title: String? = null,
    val type: LogLevel? = null
) {
    /**
     * The list is only declared here. Code that compares errorCode against it relies on exact
     * string equality.
     */
    companion object {
        val knownErrorCodes = listOf(
            "BEAM-5004",
            "BEAM-5005",
            "BEAM-5006",
            "BEAM-5007",
            "BEAM-5009",
            "BEAM-5010",
            "BEAM-5040",
            "BEAM-5050",
            "BEAM_5041",
            "BEAM-9001"
        )
    }
}
