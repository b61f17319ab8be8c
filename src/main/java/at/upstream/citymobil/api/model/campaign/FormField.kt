/*
 * Models one form as a closed set of field kinds. Every kind carries the shared type, key,
 * readonly and mandatory properties plus its own payload. Each subclass gets its own generated
 * Moshi adapter and keeps its wire type string in TYPE, while the sealed parent has no adapter
 * annotation. The companion factories build read-only, optional header and spacer fields in code,
 * without any JSON.
 */
package at.upstream.citymobil.api.model.campaign

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

sealed class FormField {
    /**
     * Nothing here checks type against the subclass's TYPE constant, so the factories pass it in
     * explicitly.
     */
    abstract var type : String
    abstract var key : String
    abstract var readonly: Boolean
    abstract var mandatory: Boolean

    @JsonClass(generateAdapter = true)
    data class Header(
        override var type: String,
        override var key: String,
        override var readonly: Boolean,
        override var mandatory: Boolean,
        val label: String
    ) : FormField() {
        companion object {
            internal const val TYPE = "header"
        }
    }

    @JsonClass(generateAdapter = true)
    data class Label(
        override var type: String,
        override var key: String,
        override var readonly: Boolean,
        override var mandatory: Boolean,
        val value: String
    ) : FormField() {
        companion object {
            internal const val TYPE = "label"
        }
    }

    @JsonClass(generateAdapter = true)
    data class TextField(
        override var type: String,
        override var key: String,
        override var readonly: Boolean,
        override var mandatory: Boolean,
        val label: String,
        val format: Format,
        val value: String?
    ) : FormField() {
        companion object {
            internal const val TYPE = "textfield"
        }
    }

    @JsonClass(generateAdapter = true)
    data class CheckBox(
        override var type: String,
        override var key: String,
        override var readonly: Boolean,
        override var mandatory: Boolean,
        val label: String,
        val value: Boolean = false
    ) : FormField() {
        companion object {
            internal const val TYPE = "checkbox"
        }
    }

    @JsonClass(generateAdapter = true)
    data class Link(
        override var type: String,
        override var key: String,
        override var readonly: Boolean,
        override var mandatory: Boolean,
        val label: String,
        val value: String
    ) : FormField() {
        companion object {
            internal const val TYPE = "link"
        }
    }

    @JsonClass(generateAdapter = true)
    data class Space(
        override var type: String,
        override var key: String,
        override var readonly: Boolean,
        override var mandatory: Boolean,
        val size: Int
    ) : FormField() {
        companion object {
            internal const val TYPE = "space"
        }
    }

    @JsonClass(generateAdapter = false)
    enum class Format {
        @Json(name = "text")
        Text,
        @Json(name = "textMultiLine")
        TextMultiLine,
        @Json(name = "textEmailAddress")
        TextEmailAddress,
        @Json(name = "textUri")
        TextUri,
        @Json(name = "number")
        Number,
        @Json(name = "phone")
        Phone
    }

    companion object {
        /**
         * For example, header("Contact") gives Header("header", "", true, false, "Contact"), which
         * is read-only, not mandatory and has an empty key.
         */
        fun header(title: String, key: String = ""): Header {
            return Header(Header.TYPE, key, true, false, title)
        }

        /**
         * The parameter name gives the size in dp, and it defaults to 16.
         */
        fun space(sizeDp: Int = 16, key: String = ""): Space {
            return Space(Space.TYPE, key, true, false, sizeDp)
        }
    }
}
