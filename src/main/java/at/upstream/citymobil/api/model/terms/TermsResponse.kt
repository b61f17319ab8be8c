/*
 * Wraps the terms array; a response without that key gets an empty list.
 */
package at.upstream.citymobil.api.model.terms

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class TermsResponse(val terms: List<Term> = emptyList())
