package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonClass

/**
 * Ticket status.
 */
@JsonClass(generateAdapter = true)
data class TicketStatus(
    /**
     * Id for the status.
     */
    val id: Long,
    /**
     * Name for the status.
     */
    val name: String? = null,
    /**
     * Description for the status.
     */
    val description: String? = null
) {
    /**
     * These status strings sit outside the constructor, so the adapter never reads or writes them.
     */
    companion object {
        const val BOOKED = "booked"
        const val PAYMENT_PENDING = "payment_pending"
        const val FAILED = "failed"
    }
}
