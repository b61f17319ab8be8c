/*
 * Converts LayoutDefForm to and from a JSON object with the keys name and fields. Each value is
 * handled by an adapter taken from the Moshi instance. Reading requires both keys with non-null
 * values, and writing always emits both.
 */
package at.upstream.layoutbuilder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

internal class LayoutDefFormJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LayoutDefForm>() {
  /**
   * The index order here decides the when branches in fromJson: 0 is name and 1 is fields.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("name", "fields")

  private val nameAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "name")

  private val fieldsAdapter: JsonAdapter<List<LayoutDefField>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LayoutDefField::class.java),
      emptySet(), "fields")

  override fun fromJson(reader: JsonReader): LayoutDefForm {
    var name: String? = null
    var fields: List<LayoutDefField>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      // selectName gives -1 for any key not listed in options. If a key repeats, the later value
      // overwrites the earlier one.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null is rejected here. An absent key is only detected after the loop
          // ends.
          name = nameAdapter.fromJson(reader) ?: throw Util.unexpectedNull("name", "name",
              reader)
        }
        1 -> {
          fields = fieldsAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fields", "fields",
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
    // Absence is checked after endObject, so the whole object is consumed first. Name is checked
    // before fields, so when both are missing the error names name.
    return LayoutDefForm(name = name ?: throw Util.missingProperty("name", "name", reader),
        fields = fields ?: throw Util.missingProperty("fields", "fields", reader))
  }

  override fun toJson(writer: JsonWriter, value_: LayoutDefForm?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("name")
    nameAdapter.toJson(writer, value_.name)
    writer.name("fields")
    fieldsAdapter.toJson(writer, value_.fields)
    writer.endObject()
  }

  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LayoutDefForm").append(')') }
}
