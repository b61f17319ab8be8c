/*
 * Reads and writes LayoutDefRoot as a JSON object holding one optional forms list. Each list
 * element goes through the adapter Moshi resolves for LayoutDefForm.
 */
package at.upstream.layoutbuilder.models

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types

internal class LayoutDefRootJsonAdapter(
  moshi: Moshi
) : JsonAdapter<LayoutDefRoot>() {
  private val options: JsonReader.Options = JsonReader.Options.of("forms")

  private val formsAdapter: JsonAdapter<List<LayoutDefForm>?> =
      moshi.adapter(Types.newParameterizedType(List::class.java, LayoutDefForm::class.java),
      emptySet(), "forms")

  override fun fromJson(reader: JsonReader): LayoutDefRoot {
    var forms: List<LayoutDefForm>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // There is no null check here, so a missing forms key and a null one both leave forms
          // null. Any other key is skipped.
          forms = formsAdapter.fromJson(reader)
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return LayoutDefRoot(forms = forms)
  }

  override fun toJson(writer: JsonWriter, value_: LayoutDefRoot?) {
    // A null root is refused here; callers that need null output must wrap the adapter with
    // nullSafe().
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("forms")
    formsAdapter.toJson(writer, value_.forms)
    writer.endObject()
  }

  /**
   * The capacity of 35 equals the length of the text built below.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("LayoutDefRoot").append(')') }
}
