/*
 * Converts CancelationType objects to and from JSON objects for Moshi. It uses one Int adapter for
 * the three numeric properties and one String? adapter for the two text properties. fromJson
 * clears one mask bit for each property it sees and builds the object directly only when all five
 * appeared. Otherwise it calls, by reflection, the constructor that applies defaults.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * ATTENTION: This was auto-generated to handle Kotlin Data classes.
 */
@Suppress("UNCHECKED_CAST")
class CancelationTypeJsonAdapter
	(moshi: com.squareup.moshi.Moshi) : JsonAdapter<CancelationType>() {
	private val options: JsonReader.Options = JsonReader.Options.of("id", "name", "description", "percentage", "fixFee")
	private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
	private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")

	@Volatile
	private var constructorRef: Constructor<CancelationType>? = null

	override fun toString(): String {
		return buildString(37) {
			append("GeneratedJsonAdapter(").append("CancelationType").append(')')
		}
	}

	override fun fromJson(reader: JsonReader): CancelationType? {
		// These starting values match the class defaults but take effect only when the property is
		// present. For an absent property, the mask makes the constructor apply its own default.
		var id = 0
		var name: String? = null
		var description: String? = null
		var percentage = 0
		var fixFee = 0
		var mask = -1

		reader.beginObject()
		while (reader.hasNext()) {
			when (reader.selectName(options)) {
				-1 -> {
					// Unknown name, skip it.
					reader.skipName()
					reader.skipValue()
				}
				0 -> {
					// Unlike Booking's id, this id has a default, so it clears bit 0. A JSON null
					// for any Int property throws here instead of becoming 0.
					id = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
					mask = mask and 1.shl(0 and 31).inv()
				}
				1 -> {
					name = nullableStringAdapter.fromJson(reader)
					mask = mask and 1.shl(1 and 31).inv()
				}
				2 -> {
					description = nullableStringAdapter.fromJson(reader)
					mask = mask and 1.shl(2 and 31).inv()
				}
				3 -> {
					percentage = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("percentage", "percentage", reader)
					mask = mask and 1.shl(3 and 31).inv()
				}
				4 -> {
					fixFee = intAdapter.fromJson(reader) ?: throw Util.unexpectedNull("fixFee", "fixFee", reader)
					mask = mask and 1.shl(4 and 31).inv()
				}
			}
		}
		reader.endObject()
		// -32 has exactly bits 0 to 4 cleared, so all five names were read. For
		// {"id":3,"name":"x"}, bits 2, 3 and 4 stay set and mask is -4.
		if (mask == -32) {
			return CancelationType(id, name, description, percentage, fixFee)
		} else {
			// The constructor is cached after its first lookup. Its parameters are the five
			// properties, the Int mask and the marker.
			val localConstructor = (constructorRef ?: CancelationType::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { constructorRef = it })
			return localConstructor.newInstance(id, name, description, percentage, fixFee, mask, null)
		}
	}

	override fun toJson(writer: JsonWriter, value_: CancelationType?) {
		if (value_ == null) {
			throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
		}
		writer.beginObject()
		writer.name("id")
		intAdapter.toJson(writer, value_.id)
		writer.name("name")
		nullableStringAdapter.toJson(writer, value_.name)
		writer.name("description")
		nullableStringAdapter.toJson(writer, value_.description)
		writer.name("percentage")
		intAdapter.toJson(writer, value_.percentage)
		writer.name("fixFee")
		intAdapter.toJson(writer, value_.fixFee)
		writer.endObject()
	}
}
