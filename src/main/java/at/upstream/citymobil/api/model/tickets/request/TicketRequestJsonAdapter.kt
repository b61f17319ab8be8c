/*
 * Converts TicketRequest to and from JSON objects with four named fields. Reading walks the object
 * once, stores each recognised value and clears that field's bit in a mask. If all four fields
 * were present, it builds the result directly. Otherwise it goes through a cached reflective
 * constructor that applies the declared defaults for the missing ones. Writing emits all four
 * names in a fixed order, and the date and boolean adapters are each shared by two fields.
 */
package at.upstream.citymobil.api.model.tickets.request

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class TicketRequestJsonAdapter(
  moshi: Moshi,
) : JsonAdapter<TicketRequest>() {

  /**
   * Holds the defaults-aware constructor after the first lookup, so later partial reads skip
   * reflection; volatile makes a stored reference visible to other threads.
   */
  @Volatile
  private var constructorRef: Constructor<TicketRequest>? = null

  /**
   * The order of names here fixes the indices matched in fromJson: 0 fromDate, 1 toDate, 2
   * ticketOnly, 3 hideFailedCancelled.
   */
  private val options: JsonReader.Options =
    JsonReader.Options.of("fromDate", "toDate", "ticketOnly", "hideFailedCancelled")

  private val nullableDateAdapter: JsonAdapter<Date?> =
    moshi.adapter(Date::class.java, emptySet(), "fromDate")

  private val booleanAdapter: JsonAdapter<Boolean> =
    moshi.adapter(Boolean::class.java, emptySet(), "ticketOnly")

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("TicketRequest").append(')')
  }

  override fun fromJson(reader: JsonReader): TicketRequest {
    var ticketOnly: Boolean = false
    reader.beginObject()
    // This false is only a placeholder: if the field is absent its mask bit stays set, and the
    // constructor substitutes the declared default true.
    var hideFailedCancelled: Boolean = ticketOnly
    // Each bit that stays set marks a property that was absent and takes its default value
    var mask0 = -1
    var fromDate: Date? = null
    var toDate: Date? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          fromDate = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 1.inv()
        }
        1 -> {
          toDate = nullableDateAdapter.fromJson(reader)
          mask0 = mask0 and 2.inv()
        }
        2 -> {
          ticketOnly = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("ticketOnly", "ticketOnly", reader)
          mask0 = mask0 and 4.inv()
        }
        3 -> {
          hideFailedCancelled = booleanAdapter.fromJson(reader)
            ?: throw Util.unexpectedNull("hideFailedCancelled", "hideFailedCancelled", reader)
          mask0 = mask0 and 8.inv()
        }
        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // -16 is -1 with the four low bits cleared, meaning every field was present; for
    // {"ticketOnly":true} the mask ends at -5, so the reflective path runs.
    if (mask0 == -16) {
      return TicketRequest(
        fromDate = fromDate,
        toDate = toDate,
        ticketOnly = ticketOnly,
        hideFailedCancelled = hideFailedCancelled,
      )
    }
    // Some properties were missing, so the synthetic defaults constructor fills them in
    val localConstructor: Constructor<TicketRequest> = this.constructorRef
      ?: TicketRequest::class.java.getDeclaredConstructor(
        Date::class.java,
        Date::class.java,
        Boolean::class.javaPrimitiveType,
        Boolean::class.javaPrimitiveType,
        Int::class.javaPrimitiveType,
        Util.DEFAULT_CONSTRUCTOR_MARKER,
      ).also { this.constructorRef = it }
    // The trailing null fills the marker parameter that selects the defaults constructor.
    return localConstructor.newInstance(fromDate, toDate, ticketOnly, hideFailedCancelled, mask0, null)
  }

  override fun toJson(writer: JsonWriter, value_: TicketRequest?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("fromDate")
    nullableDateAdapter.toJson(writer, value_.fromDate)
    writer.name("toDate")
    nullableDateAdapter.toJson(writer, value_.toDate)
    writer.name("ticketOnly")
    booleanAdapter.toJson(writer, value_.ticketOnly)
    writer.name("hideFailedCancelled")
    booleanAdapter.toJson(writer, value_.hideFailedCancelled)
    writer.endObject()
  }
}
