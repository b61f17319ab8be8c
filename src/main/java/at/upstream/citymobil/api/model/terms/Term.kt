/*
 * Models one terms entry with its id, label, link, effective date and kind, and is parcelable.
 * Only the first five properties map to JSON, so consent and consentDate keep their defaults of
 * false and null after parsing.
 */
package at.upstream.citymobil.api.model.terms

import android.os.Parcelable
import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass
import kotlinx.parcelize.Parcelize
import org.threeten.bp.LocalDate

@JsonClass(generateAdapter = true)
@Parcelize
data class Term(val id: String,
                val label: String,
                val url: String,
                val effectiveDate: LocalDate,
                val type: Type,
                @Transient val consent: Boolean = false,
                @Transient val consentDate: LocalDate? = null) : Parcelable {

    @JsonClass(generateAdapter = false)
    enum class Type {
        @Json(name = "agb") AGB,
        @Json(name = "dataprivacy") DATA_PRIVACY,
        @Json(name = "datatracking") DATA_TRACKING,
        @Json(name = "analytics") ANALYTICS
    }

}
