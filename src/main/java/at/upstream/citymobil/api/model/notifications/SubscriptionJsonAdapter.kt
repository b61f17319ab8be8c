/*
 * Maps Subscription to and from a JSON object with the keys id, topic and timeFrames, all three
 * required and non-null. Each key is handled by an adapter taken from Moshi once at construction,
 * and the timeFrames adapter is built for a parameterized MutableList of TimeFrame. fromJson
 * stores values in locals as keys arrive in any order and builds the Subscription only after the
 * object closes. It throws if any key was missing or null. toJson writes the three keys in
 * declaration order.
 */
package at.upstream.citymobil.api.model.notifications

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class SubscriptionJsonAdapter(
    moshi: Moshi
) : JsonAdapter<Subscription>() {
    private val options: JsonReader.Options = JsonReader.Options.of("id", "topic", "timeFrames")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "id")

    private val topicAdapter: JsonAdapter<Topic> = moshi.adapter(Topic::class.java, emptySet(),
            "topic")

    /**
     * The list type is built through Types, so Moshi resolves TimeFrame elements instead of
     * treating it as a raw list.
     */
    private val mutableListOfTimeFrameAdapter: JsonAdapter<MutableList<TimeFrame>> =
            moshi.adapter(Types.newParameterizedType(MutableList::class.java, TimeFrame::class.java),
            emptySet(), "timeFrames")

    override fun toString(): String = buildString(34) {
        append("GeneratedJsonAdapter(").append("Subscription").append(')') }

    override fun fromJson(reader: JsonReader): Subscription {
        var id: String? = null
        var topic: Topic? = null
        // Each local stays null until its key appears, so null after the loop means the key was
        // absent.
        var timeFrames: MutableList<TimeFrame>? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id",
                            reader)

                }
                1 -> {
                    topic = topicAdapter.fromJson(reader) ?: throw Util.unexpectedNull("topic",
                            "topic", reader)

                }
                2 -> {
                    // An empty array is accepted and yields an empty list; only a JSON null is
                    // rejected.
                    timeFrames = mutableListOfTimeFrameAdapter.fromJson(reader) ?: throw
                            Util.unexpectedNull("timeFrames", "timeFrames", reader)

                }
                -1 -> {
                    // Unknown name, skip.
                    reader.skipName()
                    // Unknown keys and their values are dropped without error.
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Missing keys are checked in parameter order, so if several are absent the error names id
        // first, then topic, then timeFrames.
        return Subscription(
                id = id ?: throw Util.missingProperty("id", "id", reader),
                topic = topic ?: throw Util.missingProperty("topic", "topic", reader),
                timeFrames = timeFrames ?: throw Util.missingProperty("timeFrames", "timeFrames",
                reader)
        )
    }

    override fun toJson(writer: JsonWriter, value_: Subscription?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Writing does no validation; the TimeFrame list goes straight to its adapter in its
        // current order.
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value_.id)
        writer.name("topic")
        topicAdapter.toJson(writer, value_.topic)
        writer.name("timeFrames")
        mutableListOfTimeFrameAdapter.toJson(writer, value_.timeFrames)
        writer.endObject()
    }
}
