package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class CustomerAddress(
    /**
     * The customer address id.
     */
    var id: Long,

    /**
     * The street of the address.
     */
    var street: String? = null,

    var detail: String? = null,

    /**
     * The city of the address.
     */
    var city: String? = null,

    /**
     * The zip code of the address.
     */
    var zip: String? = null,

    /**
     * The country of the address.
     */
    var country: String? = null,

    /**
     * The country of the address as a field option.
     */
    var country2: FieldOption? = null,

    /**
     * The customer address type.
     */
    var addressType: AddressType? = null,

    /**
     * Defaults to 1.
     */
    var addressTypeId: Long? = 1,

    var customerId: Long? = null,

    var validFrom: String? = null
) {

    fun toStreetString() = StringBuilder()
        .apply {
            append(street.orEmpty())
            // isBlank here checks the builder, so detail is only appended after a non-blank
            // street.
            if (!isBlank()) {
                append(detail?.let { " $it" }.orEmpty())
            }
        }
        .trim().toString()

    /**
     * @return something like this 1190 Wien
     */
    fun toCityString() = StringBuilder()
        .apply {
            append(zip.orEmpty())
            if (!isBlank()) {
                append(city?.let { " $it" }.orEmpty())
            }
        }
        .trim().toString()

    fun toFullAddressString(): String = StringBuilder().apply {
        append(street.orEmpty())
        // The zip and its comma are only written after a street; with no street the result is just
        // the city.
        if (!isBlank()) {
            append(" ");
            append(detail.orEmpty())
            // Removes the space added above when detail is null or empty, so street "Main 1", no
            // detail, zip "1190", city "Wien" gives "Main 1, 1190 Wien".
            setLength(trimEnd().length)
            if (!zip.isNullOrBlank()) {
                append(", ")
                append("$zip ")
            }
        }
        append(city.orEmpty())
    }.trim().toString()

    fun isRequiredFieldsFilled(): Boolean {
        return street.isNullOrBlank().not() &&
            detail.isNullOrBlank().not() &&
            city.isNullOrBlank().not() &&
            zip.isNullOrBlank().not() &&
            country2?.id.isNullOrBlank().not()
    }

    @JsonClass(generateAdapter = true)
    data class FieldOption(
        val id: String = "",
        val name: String = "",
    )
}
