/*
 * Mirrors the line relation adapter for LocationRelation: one required "entity" key whose value is
 * decoded and encoded by the Moshi instance's LocationAbstract adapter. Other keys, including any
 * type field the input carries, are skipped, and the output holds only "entity".
 */
package at.upstream.route.api.model.trafficinfo

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

class Relation_LocationRelationJsonAdapter(
  moshi: Moshi
) : JsonAdapter<Relation.LocationRelation>() {

  private val options: JsonReader.Options = JsonReader.Options.of("entity")

  private val entityAdapter: JsonAdapter<LocationAbstract> =
      moshi.adapter(LocationAbstract::class.java, emptySet(), "entity")

  override fun fromJson(reader: JsonReader): Relation.LocationRelation {
    reader.beginObject()
    var entity: LocationAbstract? = null
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // A JSON null here throws right away; a missing key is caught after the loop by
          // missingProperty.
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
    return Relation.LocationRelation(
        entity = entity ?: throw Util.missingProperty("entity", "entity", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value_: Relation.LocationRelation?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("entity")
    entityAdapter.toJson(writer, value_.entity)
    writer.endObject()
  }

  /**
   * Capacity 47 is the 21-character prefix, the 25-character type name and the closing
   * parenthesis.
   */
  override fun toString(): String = buildString(47) {
    append("GeneratedJsonAdapter(").append("Relation.LocationRelation").append(')')
  }
}
