/*
 * Price model in which every field has a default, so an empty JSON object yields zero amounts, no
 * tax and euro cents.
 */
package at.upstream.api.model.salsa

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class Price(
    val gross: Int = 0,
    val netto: Int = 0,
    val tax: Int? = null,
    var currency: Currency = Currency.EURO_CENT,
    val pricePrefix: String = ""
) {

    @JsonClass(generateAdapter = false)
    enum class Currency {
        EURO_CENT,
        CH_RAPPEN,
        UK_PENCE;

        /**
         * Returns the constant name unchanged, e.g. CH_RAPPEN.
         */
        override fun toString(): String {
            return name
        }
    }
}
