/*
 * Converts Vehicle objects to and from JSON objects with Moshi, covering eleven named fields.
 * fromJson walks the object once, storing each known value and clearing one bit of a mask for each
 * field it sees. The mask then decides between calling the full constructor directly and calling a
 * cached reflective constructor that lets Vehicle fill in the missing fields itself. toJson writes
 * every field under the same names in a fixed order. Each field value is handled by a per-type
 * adapter built once from the Moshi instance passed in.
 */
package at.upstream.citymobil.api.model.user.model.vehicle

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Simple json adapter implementation for {@link Vehicle} model class.
 */
class VehicleJsonAdapter(moshi: Moshi) : JsonAdapter<Vehicle>() {

    /**
     * Index n in this list is what selectName returns for that key, and it matches both the when
     * branch and the mask bit 1 shl n cleared in fromJson, so the three must stay in step when a
     * field is added.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
        "id", "name", "isTollSticker", "carbonFootprint", "batteryCapacity",
        "avgFuelConsumption", "avgBatteryConsumption", "fuelCapacity", "plateNumber",
        "vehicleType", "plugType"
    )

    /**
     * One nullable Double adapter serves all five Double fields, and one String adapter serves
     * both name and plateNumber; they are looked up once here, not on every call.
     */
    private val nullableIntAdapter: JsonAdapter<Int?> =
        moshi.adapter(Int::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "name")
    /**
     * Unlike the others, this adapter is for a non-null Boolean, so a JSON null for isTollSticker
     * makes fromJson throw.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
        moshi.adapter(Boolean::class.java, emptySet(), "isTollSticker")
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
        moshi.adapter(Double::class.javaObjectType, emptySet(), "carbonFootprint")
    private val nullableVehicleTypeAdapter: JsonAdapter<VehicleType?> =
        moshi.adapter(VehicleType::class.java, emptySet(), "vehicleType")
    private val nullablePlugTypeAdapter: JsonAdapter<PlugType?> =
        moshi.adapter(PlugType::class.java, emptySet(), "plugType")

    @Volatile
    private var constructorRef: Constructor<Vehicle>? = null

    override fun fromJson(reader: JsonReader): Vehicle {
        // All 32 bits start set and each field read clears its own bit, so a bit still set among
        // the low 11 means that key was absent.
        var mask0 = -1
        var id: Int? = null
        var name: String? = null
        // This value is only passed on when isTollSticker was absent, and then its mask bit stays
        // set, so the default-handling constructor ignores it.
        var isTollSticker: Boolean? = false
        var carbonFootprint: Double? = null
        var batteryCapacity: Double? = null
        var avgFuelConsumption: Double? = null
        var avgBatteryConsumption: Double? = null
        var fuelCapacity: Double? = null
        var plateNumber: String? = null
        var vehicleType: VehicleType? = null
        var plugType: PlugType? = null
        reader.beginObject()
        // A repeated key simply overwrites the earlier value, and its bit is already clear.
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id = nullableIntAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000001.inv()
                }
                1 -> {
                    name = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000002.inv()
                }
                2 -> {
                    isTollSticker = booleanAdapter.fromJson(reader)
                    if (isTollSticker == null) {
                        // This check keeps isTollSticker non-null after a read, which lets the
                        // direct constructor call below use !!.
                        throw Util.unexpectedNull("isTollSticker", "isTollSticker", reader)
                    }
                    mask0 = mask0 and 0x00000004.inv()
                }
                3 -> {
                    carbonFootprint = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000008.inv()
                }
                4 -> {
                    batteryCapacity = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000010.inv()
                }
                5 -> {
                    avgFuelConsumption = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000020.inv()
                }
                6 -> {
                    avgBatteryConsumption = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000040.inv()
                }
                7 -> {
                    fuelCapacity = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000080.inv()
                }
                8 -> {
                    plateNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000100.inv()
                }
                9 -> {
                    vehicleType = nullableVehicleTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000200.inv()
                }
                10 -> {
                    plugType = nullablePlugTypeAdapter.fromJson(reader)
                    mask0 = mask0 and 0x00000400.inv()
                }
                -1 -> {
                    // Keys not in options are skipped together with their values, so unknown
                    // fields do not stop parsing.
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }
        reader.endObject()
        // Equality means all 11 low bits were cleared, so every key was present. For example, JSON
        // with only id and name leaves mask0 = 0xfffffffc, which fails this test and goes to the
        // default-handling constructor.
        if (mask0 == 0xfffff800.toInt()) {
            return Vehicle(
                id,
                name,
                isTollSticker!!,
                carbonFootprint,
                batteryCapacity,
                avgFuelConsumption,
                avgBatteryConsumption,
                fuelCapacity,
                plateNumber,
                vehicleType,
                plugType
            )
        } else {
            // Kotlin's synthetic constructor takes the eleven values plus an Int mask and a
            // marker. Each set mask bit makes Vehicle use its declared default for that parameter
            // instead of the value passed in.
            var constructorRef = this.constructorRef
            if (constructorRef == null) {
                constructorRef = Vehicle::class.java.getDeclaredConstructor(
                    Int::class.javaObjectType,
                    String::class.javaObjectType,
                    Boolean::class.javaPrimitiveType,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    Double::class.javaObjectType,
                    String::class.javaObjectType,
                    VehicleType::class.javaObjectType,
                    PlugType::class.javaObjectType,
                    Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                this.constructorRef = constructorRef
            }
            // mask0 is passed as it is, so in the id-and-name example bits 2 through 10 tell
            // Vehicle to default the other nine fields; the final null fills the marker slot.
            return constructorRef.newInstance(
                id,
                name,
                isTollSticker,
                carbonFootprint,
                batteryCapacity,
                avgFuelConsumption,
                avgBatteryConsumption,
                fuelCapacity,
                plateNumber,
                vehicleType,
                plugType,
                mask0,
                null
            )
        }
    }

    override fun toJson(writer: JsonWriter, value_: Vehicle?) {
        // Null values are rejected here, so callers that need null support wrap this adapter with
        // nullSafe().
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        writer.beginObject()
        // Every key is written even when its value is null; how a null appears in the output is
        // left to the field adapter and the writer.
        writer.name("id")
        nullableIntAdapter.toJson(writer, value_.id)
        writer.name("name")
        nullableStringAdapter.toJson(writer, value_.name)
        writer.name("isTollSticker")
        booleanAdapter.toJson(writer, value_.isTollSticker)
        writer.name("carbonFootprint")
        nullableDoubleAdapter.toJson(writer, value_.carbonFootprint)
        writer.name("batteryCapacity")
        nullableDoubleAdapter.toJson(writer, value_.batteryCapacity)
        writer.name("avgFuelConsumption")
        nullableDoubleAdapter.toJson(writer, value_.avgFuelConsumption)
        writer.name("avgBatteryConsumption")
        nullableDoubleAdapter.toJson(writer, value_.avgBatteryConsumption)
        writer.name("fuelCapacity")
        nullableDoubleAdapter.toJson(writer, value_.fuelCapacity)
        writer.name("plateNumber")
        nullableStringAdapter.toJson(writer, value_.plateNumber)
        writer.name("vehicleType")
        nullableVehicleTypeAdapter.toJson(writer, value_.vehicleType)
        writer.name("plugType")
        nullablePlugTypeAdapter.toJson(writer, value_.plugType)
        writer.endObject()
    }

    override fun toString(): String {
        // The capacity 29 is exactly the length of the resulting text
        // "GeneratedJsonAdapter(Vehicle)".
        return (StringBuilder(29).append("GeneratedJsonAdapter(").append("Vehicle")
            .append(')').toString())
    }
}
