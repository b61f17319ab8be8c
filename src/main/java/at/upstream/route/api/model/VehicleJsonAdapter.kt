/*
 * Converts Vehicle objects to and from JSON objects with Moshi, handing each property to a
 * sub-adapter obtained once from the Moshi instance at construction. Reading walks the object's
 * names through a prebuilt option table and keeps each value in a local. It builds the Vehicle
 * only after the closing brace, once all five required properties are known to be non-null.
 * Writing emits all thirteen names in declaration order. Sub-adapters are shared by properties of
 * the same type, and every field is a val set at construction, so calls keep their state in locals
 * only.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util

public class VehicleJsonAdapter(moshi: Moshi) : JsonAdapter<Vehicle>() {
    /**
     * The index of each name here is the number selectName returns and the branch it picks in
     * fromJson; for example "fillLevel" is index 8, so reordering or inserting a name means
     * renumbering those branches.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("provider", "id", "name", "position", "type", "propulsionType", "distance", "plate", "fillLevel", "fuelType", "vin", "transmissionType", "seats")

    private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
            "provider")

    private val positionAdapter: JsonAdapter<Position> = moshi.adapter(Position::class.java, emptySet(),
            "position")

    private val propulsionTypeAdapter: JsonAdapter<Vehicle.PropulsionType?> =
            moshi.adapter(Vehicle.PropulsionType::class.java, emptySet(), "propulsionType")

    /**
     * Boxed Int type, so a JSON null comes back as null. This adapter is shared by distance and
     * seats, as nullableStringAdapter is by plate and vin.
     */
    private val nullableIntegerAdapter: JsonAdapter<Int?> = moshi.adapter(Int::class.javaObjectType,
            emptySet(), "distance")

    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(),
            "plate")

    private val fillLevelAdapter: JsonAdapter<Float?> = moshi.adapter(Float::class.javaObjectType,
            emptySet(), "fillLevel")

    private val fuelTypeAdapter: JsonAdapter<Vehicle.FuelType?> =
            moshi.adapter(Vehicle.FuelType::class.java, emptySet(), "fuelType")

    private val transmissionTypeAdapter: JsonAdapter<Vehicle.TransmissionType?> =
            moshi.adapter(Vehicle.TransmissionType::class.java, emptySet(), "transmissionType")

    /**
     * Required properties tell absent and explicit-null values apart: an explicit null throws at
     * once through unexpectedNull, while an absent name is caught only after the loop through
     * missingProperty. For a repeated name the later value overwrites the earlier one. Example: an
     * object with the five required names plus "extra":5 returns a Vehicle whose eight optional
     * properties are null, and "extra" is ignored.
     */
    public override fun fromJson(reader: JsonReader): Vehicle {
        var provider: String? = null
        var id: String? = null
        var name: String? = null
        var position: Position? = null
        var type: String? = null
        var propulsionType: Vehicle.PropulsionType? = null
        var distance: Int? = null
        var plate: String? = null
        var fillLevel: Float? = null
        var fuelType: Vehicle.FuelType? = null
        var vin: String? = null
        var transmissionType: Vehicle.TransmissionType? = null
        var seats: Int? = null
        reader.beginObject()
        while (reader.hasNext()) {
            when (reader.selectName(this.options)) {
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    provider = this.stringAdapter.fromJson(reader)
                    if (provider == null) {
                        throw Util.unexpectedNull("provider", "provider", reader)
                    }
                }
                1 -> {
                    id = this.stringAdapter.fromJson(reader)
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                }
                2 -> {
                    name = this.stringAdapter.fromJson(reader)
                    if (name == null) {
                        throw Util.unexpectedNull("name", "name", reader)
                    }
                }
                3 -> {
                    position = this.positionAdapter.fromJson(reader)
                    if (position == null) {
                        throw Util.unexpectedNull("position", "position", reader)
                    }
                }
                4 -> {
                    type = this.stringAdapter.fromJson(reader)
                    if (type == null) {
                        throw Util.unexpectedNull("type", "type", reader)
                    }
                }
                // Optional properties take whatever the adapter returns, so an explicit JSON null
                // and an absent name both leave null.
                5 -> propulsionType = this.propulsionTypeAdapter.fromJson(reader)
                6 -> distance = this.nullableIntegerAdapter.fromJson(reader)
                7 -> plate = this.nullableStringAdapter.fromJson(reader)
                8 -> fillLevel = this.fillLevelAdapter.fromJson(reader)
                9 -> fuelType = this.fuelTypeAdapter.fromJson(reader)
                10 -> vin = this.nullableStringAdapter.fromJson(reader)
                11 -> transmissionType = this.transmissionTypeAdapter.fromJson(reader)
                12 -> seats = this.nullableIntegerAdapter.fromJson(reader)
            }
        }
        reader.endObject()
        // These checks also let the smart casts below pass non-null values to Vehicle's
        // constructor.
        if (provider == null) {
            throw Util.missingProperty("provider", "provider", reader)
        }
        if (id == null) {
            throw Util.missingProperty("id", "id", reader)
        }
        if (name == null) {
            throw Util.missingProperty("name", "name", reader)
        }
        if (position == null) {
            throw Util.missingProperty("position", "position", reader)
        }
        if (type == null) {
            throw Util.missingProperty("type", "type", reader)
        }
        return Vehicle(
            provider = provider,
            id = id,
            name = name,
            position = position,
            type = type,
            propulsionType = propulsionType,
            distance = distance,
            plate = plate,
            fillLevel = fillLevel,
            fuelType = fuelType,
            vin = vin,
            transmissionType = transmissionType,
            seats = seats
        )
    }

    /**
     * A null Vehicle is rejected rather than written as JSON null. All thirteen names are written,
     * but for the nullable properties a null value is written or dropped depending on the writer's
     * serializeNulls setting.
     */
    public override fun toJson(writer: JsonWriter, value_: Vehicle?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        writer.name("provider")
        this.stringAdapter.toJson(writer, value_.provider)
        writer.name("id")
        this.stringAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.stringAdapter.toJson(writer, value_.name)
        writer.name("position")
        this.positionAdapter.toJson(writer, value_.position)
        writer.name("type")
        this.stringAdapter.toJson(writer, value_.type)
        writer.name("propulsionType")
        this.propulsionTypeAdapter.toJson(writer, value_.propulsionType)
        writer.name("distance")
        this.nullableIntegerAdapter.toJson(writer, value_.distance)
        writer.name("plate")
        this.nullableStringAdapter.toJson(writer, value_.plate)
        writer.name("fillLevel")
        this.fillLevelAdapter.toJson(writer, value_.fillLevel)
        writer.name("fuelType")
        this.fuelTypeAdapter.toJson(writer, value_.fuelType)
        writer.name("vin")
        this.nullableStringAdapter.toJson(writer, value_.vin)
        writer.name("transmissionType")
        this.transmissionTypeAdapter.toJson(writer, value_.transmissionType)
        writer.name("seats")
        this.nullableIntegerAdapter.toJson(writer, value_.seats)
        writer.endObject()
    }

    public override fun toString(): String {
        // Capacity 29 is the exact length of "GeneratedJsonAdapter(Vehicle)": 21 characters of
        // prefix, 7 for Vehicle and 1 for the closing parenthesis.
        val sb = StringBuilder(29)
        sb.append("GeneratedJsonAdapter(").append("Vehicle").append(')')
        return sb.toString()
    }
}
