/*
 * Converts between a JSON object holding one "subscriptions" key and a Subscriptions value,
 * passing the list to Moshi's adapter for List<Subscription>. fromJson reads the object once,
 * skips unknown keys and keeps the last value if the key repeats; toJson writes the single key
 * back.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class SubscriptionsJsonAdapter(moshi: Moshi) : JsonAdapter<Subscriptions>() {
  private val options: JsonReader.Options = JsonReader.Options.of("subscriptions" )

  private val listOfSubscriptionAdapter: JsonAdapter<List<Subscription>> =
    moshi.adapter(Types.newParameterizedType(List::class.java, Subscription::class.java),
      emptySet(), "subscriptions")

  override fun fromJson(reader: JsonReader): Subscriptions {
    var subscriptions: List<Subscription>? = null

    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives the key's index in options, or -1 for any other key, whose name is still
      // unread and so is skipped along with its value.
      when(reader.selectName(options)) {
        0 -> {
          subscriptions = listOfSubscriptionAdapter.fromJson(reader) ?: throw Util.unexpectedNull("subscriptions",
            "subscriptions", reader)
        }

        -1 -> {
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()

    // A missing key fails here, after the whole object is consumed, whereas an explicit null
    // already failed above.
    @Suppress("PropertyName") val _result = Subscriptions(subscriptions = subscriptions ?: throw Util.missingProperty("subscriptions",
      "subscriptions", reader))

    return _result

  }

  override fun toJson(writer: JsonWriter, value_: Subscriptions?) {
    value_ ?: throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")

    writer.beginObject()
    writer.name("subscriptions")
    listOfSubscriptionAdapter.toJson(writer, value_.subscriptions)

    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
    append("GeneratedJsonAdapter(").append("Subscriptions").append(')')
  }
}
