package at.upstream.route.api.model

import com.squareup.moshi.JsonClass

/**
 * inGrams stays null when the key is missing or its value is null.
 */
@JsonClass(generateAdapter = true)
data class CO2Emission(
    /** Co2 emission in grams */
    val inGrams: Long? = null
)
