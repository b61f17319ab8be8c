/*
 * Holds a scroll type, an optional key and a count, which default to unknown, null and 3; all
 * three are var, so holders can change them after parsing.
 */
package at.upstream.citymobil.api.model.journey.response

import com.squareup.moshi.JsonClass
import java.io.Serializable

@JsonClass(generateAdapter = true)
data class ScrollContext constructor(
    var type: ScrollTypeEnum = ScrollTypeEnum.unknown,
    var key: String? = null,
    var count: Int = 3
) : Serializable {

    /**
     * Moshi's built-in enum handling matches JSON strings against these lowercase constant names.
     */
    @JsonClass(generateAdapter = false)
    enum class ScrollTypeEnum {
        scrollforward,
        scrollbackward,
        first,
        last,
        unknown;
    }
}
