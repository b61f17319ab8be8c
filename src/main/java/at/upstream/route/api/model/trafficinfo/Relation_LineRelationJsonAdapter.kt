/*
 * Reads and writes Relation.LineRelation as a JSON object whose single required key "entity" holds
 * a PublicTransportLine. The entity's own JSON is handled by whatever adapter the Moshi instance
 * supplies for PublicTransportLine; this adapter only unwraps and wraps it. The output has no type
 * field, so the written object does not say which Relation kind it is.
 */
package at.upstream.route.api.model.trafficinfo

import at.upstream.route.api.model.PublicTransportLine
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Relation_LineRelationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Relation.LineRelation>() {

  private val options: JsonReader.Options = JsonReader.Options.of("entity")

  private val entityAdapter: JsonAdapter<PublicTransportLine> =
      moshi.adapter(PublicTransportLine::class.java, emptySet(), "entity")

  override fun fromJson(reader: JsonReader): Relation.LineRelation {
    reader.beginObject()
    var entity: PublicTransportLine? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          entity = entityAdapter.fromJson(reader) ?: throw Util.unexpectedNull("entity", "entity",
              reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return Relation.LineRelation(
        entity = entity ?: throw Util.missingProperty("entity", "entity", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Relation.LineRelation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entity")
    entityAdapter.toJson(writer, value_.entity)
    writer.endObject()
  }

  /**
   * Capacity 43 is the 21-character prefix plus 21 for the type name plus the closing parenthesis.
   */
  override fun toString(): String = buildString(43) {
    append("GeneratedJsonAdapter(").append("Relation.LineRelation").append(')')
  }
}
