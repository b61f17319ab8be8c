/*
 * Root of a layout definition; forms is nullable, so it may be absent.
 */
package at.upstream.layoutbuilder.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutDefRoot(
	val forms: List<LayoutDefForm>?
)
