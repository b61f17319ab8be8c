/*
 * Converts DataSetResponse to and from JSON with Moshi, handing the dataSets array to a
 * List<DataSet> adapter so each element follows DataSet's own rules.
 */
package at.upstream.citymobil.api.model.location

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

class DataSetResponseJsonAdapter(moshi: Moshi) : JsonAdapter<DataSetResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("dataSets")

  /**
   * Built from a parameterized List type so Moshi can supply the element adapter for DataSet.
   */
  private val listOfDataSetAdapter: JsonAdapter<List<DataSet>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, DataSet::class.java), emptySet(),
      "dataSets")

  /**
   * 37 is the length of GeneratedJsonAdapter(DataSetResponse): 21 + 15 + 1.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("DataSetResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): DataSetResponse {
    var dataSets: List<DataSet>? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        // A null dataSets value fails at once, and an absent one fails after endObject through
        // missingProperty; an empty array is accepted.
        0 -> dataSets = listOfDataSetAdapter.fromJson(reader) ?: throw Util.unexpectedNull("dataSets",
            "dataSets", reader)
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    return DataSetResponse(
        dataSets = dataSets ?: throw Util.missingProperty("dataSets", "dataSets", reader)
    )
  }

  override fun toJson(writer: JsonWriter, value: DataSetResponse?) {
    // Null values throw; nullSafe() is needed to write them.
    if (value == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("dataSets")
    listOfDataSetAdapter.toJson(writer, value.dataSets)
    writer.endObject()
  }
}
