/*
 * Converts TicketResponse to and from JSON with Moshi, reading the keys "ticket" and "tickets"
 * through a nullable Ticket adapter and a Ticket list adapter. fromJson records in a bitmask which
 * keys arrived. It then uses either the plain constructor or a cached reflective one that fills
 * absent values with their defaults. toJson writes both keys on every call.
 */
package at.upstream.citymobil.api.model.tickets.response

import at.upstream.citymobil.api.model.tickets.Ticket
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class TicketResponseJsonAdapter(moshi: Moshi) : JsonAdapter<TicketResponse>() {
    /**
     * The index order here fixes the selectName results 0 and 1 in fromJson, and the mask bit each
     * key clears.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("ticket", "tickets")

    private val nullableTicketAdapter: JsonAdapter<Ticket?> = moshi.adapter(Ticket::class.java,
            emptySet(), "ticket")

    private val listOfTicketAdapter: JsonAdapter<List<Ticket>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Ticket::class.java),
            emptySet(), "tickets")

    /**
     * Filled on the first parse that needs defaults, so later parses skip the reflective lookup.
     */
    @Volatile
    private var constructorRef: Constructor<TicketResponse>? = null
    override fun toString(): String = buildString(36) {
        append("GeneratedJsonAdapter(").append("TicketResponse").append(')')
    }

    override fun fromJson(reader: JsonReader): TicketResponse {
        reader.beginObject()
        var ticket: Ticket? = null
        var tickets: List<Ticket>? = null
        // Every bit starts set. Bit 0 stands for ticket and bit 1 for tickets; a bit still set
        // after parsing means that parameter was absent and takes its default.
        var mask0 = -1
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ticket = nullableTicketAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    // An explicit null for tickets fails here, while a null ticket is accepted.
                    tickets = listOfTicketAdapter.fromJson(reader)
                            ?: throw Util.unexpectedNull("tickets", "tickets", reader)
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                -1 -> {
                    // Unknown keys are skipped with their values, so extra fields do not fail the
                    // parse.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Seeing both keys leaves exactly 0xfffffffc. If only ticket is present, the mask is
        // 0xfffffffe, so the reflective path runs with bit 1 set and tickets gets its default.
        if (mask0 == 0xfffffffc.toInt()) {
            return TicketResponse(
                    ticket = ticket,
                    tickets = tickets!!
            )
        } else {
            // This constructor takes the extra Int mask and marker parameters, which Kotlin uses
            // to apply defaults for the set bits.
            @Suppress("UNCHECKED_CAST") val localConstructor: Constructor<TicketResponse> =
                this.constructorRef ?: TicketResponse::class.java.getDeclaredConstructor(Ticket::class.java, List::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
                        this.constructorRef = it
                    }
            return localConstructor.newInstance(ticket, tickets, mask0, null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: TicketResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Both names are written each time, and ticket is handed to its adapter even when null.
        writer.beginObject()
        writer.name("ticket")
        nullableTicketAdapter.toJson(writer, value_.ticket)
        writer.name("tickets")
        listOfTicketAdapter.toJson(writer, value_.tickets)
        writer.endObject()
    }
}
