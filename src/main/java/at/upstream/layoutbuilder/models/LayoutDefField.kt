/*
 * Describes one form field decoded from JSON: its identity, type, validation limits and selectable
 * options. Properties with defaults may be absent from the input, and absent nullable strings
 * become null.
 */
package at.upstream.layoutbuilder.models

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class LayoutDefField(
    val id: Int,
    val name: String,
    val fieldType: String,
    val sendToServer: Boolean = false,
    val description: String,
    val placeholder: String?,
    val required: Boolean = false,
    val minLength: Int = -1,
    val maxLength: Int = Int.MAX_VALUE,
    val confirm: Boolean = false,
    val readOnly: Boolean = true,
    val validateFormat: String?,
    val validationText: String?,
    val url: String?,
    val validateEqualityWithName: String?,
    val fieldOptions: List<FieldOption> = emptyList()
)
