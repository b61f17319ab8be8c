/*
 * Converts an Order to and from a JSON object whose single key, tickets, holds a list that Moshi's
 * adapter for a List of Ticket reads and writes.
 */
package at.upstream.ticketing.model.order

import at.upstream.citymobil.api.model.tickets.Ticket
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

class OrderJsonAdapter(moshi: Moshi) : JsonAdapter<Order>() {

    private val options = JsonReader.Options.of("tickets")

    private val ticketsAdapter = moshi.adapter<List<Ticket>?>(
        Types.newParameterizedType(
            List::class.java,
            Ticket::class.java
        ), emptySet(), "tickets"
    )

    /**
     * No mask or reflective constructor is needed because Order's one parameter has no default. An
     * absent or null tickets key yields null, unknown keys are skipped, and a repeated key keeps
     * the last value.
     */
    override fun fromJson(reader: JsonReader): Order {
        var tickets: List<Ticket>? = null

        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    // Unknown name, skip it.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> tickets = ticketsAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        return Order(
            tickets = tickets
        )
    }

    override fun toJson(writer: JsonWriter, value: Order?) {
        if (value == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }

        writer.beginObject()
        writer.name("tickets")
        // A null list appears as a tickets null pair only when the writer serializes nulls.
        ticketsAdapter.toJson(writer, value.tickets)
        writer.endObject()
    }

    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Order").append(')')
    }
}
