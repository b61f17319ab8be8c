/*
 * Reads and writes RenderedTicketResponse as a JSON object with one required "ticket" field. The
 * nested object is delegated to the adapter Moshi supplies for RenderedTicketResponseTicket.
 * fromJson scans the object, skips unknown names, and fails when ticket is null or absent. toJson
 * rejects a null value and writes the single field.
 */
package at.upstream.citymobil.api.model.tickets.response

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class RenderedTicketResponseJsonAdapter(
    moshi: Moshi,
) : JsonAdapter<RenderedTicketResponse>() {

    /**
     * Obtained once at construction, so the nested adapter lookup is not repeated per call.
     */
    private val renderedTicketResponseTicketAdapter: JsonAdapter<RenderedTicketResponseTicket> =
            moshi.adapter(RenderedTicketResponseTicket::class.java, emptySet(), "ticket")

    private val options: JsonReader.Options = JsonReader.Options.of("ticket")

    override fun fromJson(reader: JsonReader): RenderedTicketResponse {
        var ticket: RenderedTicketResponseTicket? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    ticket = renderedTicketResponseTicketAdapter.fromJson(reader)
                        ?: throw Util.unexpectedNull("ticket", "ticket", reader)
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        return RenderedTicketResponse(
            ticket = ticket ?: throw Util.missingProperty("ticket", "ticket", reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: RenderedTicketResponse?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("ticket")
        renderedTicketResponseTicketAdapter.toJson(writer, value_.ticket)
        writer.endObject()
    }

    override fun toString(): String = buildString(44) {
        append("GeneratedJsonAdapter(").append("RenderedTicketResponse").append(')')
    }
}
