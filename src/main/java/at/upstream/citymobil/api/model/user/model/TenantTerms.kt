/*
 * Holds one tenant terms record with four nullable defaulted properties, read and written through
 * TenantTermsJsonAdapter.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass
import java.util.Date

@JsonClass(generateAdapter = true)
data class TenantTerms(
  val id: Long? = null,
  var termsVersion: String? = null,
  val termsUrl: String? = null,
  val validFrom: Date? = null
)
