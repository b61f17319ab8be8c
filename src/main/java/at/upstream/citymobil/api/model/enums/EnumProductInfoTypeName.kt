package at.upstream.citymobil.api.model.enums

import com.squareup.moshi.JsonClass

/** Bezeichnet, welche Art von Preis zu diesem Zeitpunkt besteht. */
@JsonClass(generateAdapter = false)
enum class EnumProductInfoTypeName {

    /**
     * Constants are matched by exact name in JSON, so keep these spellings.
     */
    fix,

    uncertain,

    term_of_lease,

    importer,

    estimate,

    reservation,
}
