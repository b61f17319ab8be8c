/*
 * Converts ServiceProduct objects to and from JSON objects for Moshi, using one key for each of
 * the 21 constructor properties. When reading, fromJson walks the object once. It stores each
 * recognised value in a local variable and clears one bit of an int mask for each property it
 * sees. If every property was present, it calls the primary constructor directly. Otherwise it
 * calls the synthetic Kotlin defaults constructor through reflection, which it looks up once and
 * caches, so that properties missing from the JSON take their declared default values. When
 * writing, toJson always emits all 21 keys in the same order as the options table.
 */
package at.upstream.citymobil.api.model.tickets

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class ServiceProductJsonAdapter(moshi: Moshi) : JsonAdapter<ServiceProduct>() {
    /**
     * The position of each name in this table is the index that selectName returns, and it must
     * match both the when branch number and the mask bit in fromJson. For example,
     * "cachedSalesPrice" is index 16, so it clears bit 16 (65536).
     */
    private val options = JsonReader.Options.of("id", "name", "code", "teaser", "description",
        "bookable", "cancelable", "validFrom", "service", "cancelationType", "priceInfoType",
        "calculationType", "bookingType", "unitType", "reservationType", "settlementType",
        "cachedSalesPrice", "validityDuration", "notReusable", "startLocationRequired",
        "endLocationRequired")

    /**
     * Each adapter is shared by every property of its type: intAdapter serves id and
     * validityDuration, and booleanAdapter serves all five flags. The last argument names only the
     * first property that uses the adapter.
     */
    private val intAdapter: JsonAdapter<Int> = moshi.adapter(Int::class.java, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java, emptySet(), "name")
    private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.java, emptySet(), "bookable")
    private val nullableServiceAdapter: JsonAdapter<Service?> = moshi.adapter(Service::class.java, emptySet(), "service")
    private val nullableCancelationTypeAdapter: JsonAdapter<CancelationType?> = moshi.adapter(CancelationType::class.java, emptySet(), "cancelationType")
    /**
     * This one adapter reads and writes all six ServiceProductInfoType properties, from
     * priceInfoType through settlementType.
     */
    private val nullableServiceProductInfoTypeAdapter: JsonAdapter<ServiceProductInfoType?> = moshi.adapter(ServiceProductInfoType::class.java, emptySet(), "priceInfoType")
    private val floatAdapter: JsonAdapter<Float> = moshi.adapter(Float::class.java, emptySet(), "cachedSalesPrice")

    /**
     * This field caches the reflective defaults constructor after its first lookup. Volatile makes
     * the cached value visible to other threads. Two threads that race on the first lookup each
     * resolve the same constructor, and only one of the two equal results is kept.
     */
    @Volatile
    private var constructorRef: Constructor<ServiceProduct>? = null

    override fun toString() = "GeneratedJsonAdapter(ServiceProduct)"

    override fun fromJson(reader: JsonReader): ServiceProduct? {
        // These starting values are only placeholders. If a key is missing, its mask bit stays set
        // and the defaults constructor replaces the argument, so the placeholder is never used as
        // data.
        var id: Int? = 0
        var name: String? = null
        var code: String? = null
        var teaser: String? = null
        var description: String? = null
        var bookable: Boolean? = false
        var cancelable: Boolean? = false
        var validFrom: String? = null
        var service: Service? = null
        var cancelationType: CancelationType? = null
        var priceInfoType: ServiceProductInfoType? = null
        var calculationType: ServiceProductInfoType? = null
        var bookingType: ServiceProductInfoType? = null
        var unitType: ServiceProductInfoType? = null
        var reservationType: ServiceProductInfoType? = null
        var settlementType: ServiceProductInfoType? = null
        var cachedSalesPrice: Float? = 0.0f
        var validityDuration: Int? = 0
        var notReusable: Boolean? = false
        var startLocationRequired: Boolean? = false
        var endLocationRequired: Boolean? = false
        reader.beginObject()
        // Each cleared bit marks a property read from JSON; set bits fall back to constructor defaults.
        var mask = -1
        while (reader.hasNext()) {
            // selectName matches the next key against the options table and returns its index, or
            // -1 if the key is not listed.
            when (reader.selectName(this.options)) {
                -1 -> {
                    // Unknown keys are consumed together with their whole value, including nested
                    // objects or arrays, so that parsing stays aligned on the next key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    id = this.intAdapter.fromJson(reader)
                    // Non-null properties reject an explicit JSON null with a data exception that
                    // names both the property and the JSON key. A key that is simply absent is not
                    // an error and falls back to the default.
                    if (id == null) {
                        throw Util.unexpectedNull("id", "id", reader)
                    }
                    mask = mask and 1.inv()
                }
                1 -> {
                    // Nullable properties accept JSON null as a real value, and a present null
                    // still clears the bit, so the constructor's default is not applied.
                    name = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 2.inv()
                }
                2 -> {
                    code = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 4.inv()
                }
                3 -> {
                    teaser = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 8.inv()
                }
                4 -> {
                    description = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 16.inv()
                }
                5 -> {
                    bookable = this.booleanAdapter.fromJson(reader)
                    if (bookable == null) {
                        throw Util.unexpectedNull("bookable", "bookable", reader)
                    }
                    mask = mask and 32.inv()
                }
                6 -> {
                    cancelable = this.booleanAdapter.fromJson(reader)
                    if (cancelable == null) {
                        throw Util.unexpectedNull("cancelable", "cancelable", reader)
                    }
                    mask = mask and 64.inv()
                }
                7 -> {
                    validFrom = this.nullableStringAdapter.fromJson(reader)
                    mask = mask and 128.inv()
                }
                8 -> {
                    service = this.nullableServiceAdapter.fromJson(reader)
                    mask = mask and 256.inv()
                }
                9 -> {
                    cancelationType = this.nullableCancelationTypeAdapter.fromJson(reader)
                    mask = mask and 512.inv()
                }
                10 -> {
                    priceInfoType = this.nullableServiceProductInfoTypeAdapter.fromJson(reader)
                    mask = mask and 1024.inv()
                }
                11 -> {
                    calculationType = this.nullableServiceProductInfoTypeAdapter.fromJson(reader)
                    mask = mask and 2048.inv()
                }
                12 -> {
                    bookingType = this.nullableServiceProductInfoTypeAdapter.fromJson(reader)
                    mask = mask and 4096.inv()
                }
                13 -> {
                    unitType = this.nullableServiceProductInfoTypeAdapter.fromJson(reader)
                    mask = mask and 8192.inv()
                }
                14 -> {
                    reservationType = this.nullableServiceProductInfoTypeAdapter.fromJson(reader)
                    mask = mask and 16384.inv()
                }
                15 -> {
                    settlementType = this.nullableServiceProductInfoTypeAdapter.fromJson(reader)
                    // The literal -32769 is the same as 32768.inv(), which clears bit 15. The
                    // branches below continue the pattern with the inverses of 65536, 131072,
                    // 262144, 524288 and 1048576.
                    mask = mask and -32769
                }
                16 -> {
                    cachedSalesPrice = this.floatAdapter.fromJson(reader)
                    if (cachedSalesPrice == null) {
                        throw Util.unexpectedNull("cachedSalesPrice", "cachedSalesPrice", reader)
                    }
                    mask = mask and -65537
                }
                17 -> {
                    validityDuration = this.intAdapter.fromJson(reader)
                    if (validityDuration == null) {
                        throw Util.unexpectedNull("validityDuration", "validityDuration", reader)
                    }
                    mask = mask and -131073
                }
                18 -> {
                    notReusable = this.booleanAdapter.fromJson(reader)
                    if (notReusable == null) {
                        throw Util.unexpectedNull("notReusable", "notReusable", reader)
                    }
                    mask = mask and -262145
                }
                19 -> {
                    startLocationRequired = this.booleanAdapter.fromJson(reader)
                    if (startLocationRequired == null) {
                        throw Util.unexpectedNull("startLocationRequired", "startLocationRequired", reader)
                    }
                    mask = mask and -524289
                }
                20 -> {
                    endLocationRequired = this.booleanAdapter.fromJson(reader)
                    if (endLocationRequired == null) {
                        throw Util.unexpectedNull("endLocationRequired", "endLocationRequired", reader)
                    }
                    mask = mask and -1048577
                }
            }
        }
        reader.endObject()
        // The value -2097152 is -1 with its low 21 bits cleared, which means every key appeared at
        // least once. A repeated key overwrites the earlier value but does not change the mask.
        // Output from toJson always contains all 21 keys, so it takes this direct path. An object
        // with only "id" and "name" leaves the mask at -4 and goes through the reflective path
        // instead.
        if (mask == -2097152) {
            // The non-null assertions cannot fail here: those locals start non-null and are only
            // replaced after a null check.
            return ServiceProduct(id!!, name, code, teaser, description,
                    bookable!!, cancelable!!, validFrom, service,
                    cancelationType, priceInfoType, calculationType, bookingType, unitType,
                    reservationType, settlementType, cachedSalesPrice!!,
                    validityDuration!!, notReusable!!,
                    startLocationRequired!!, endLocationRequired!!)
        }
        // The constructor is read from the cache into a local once, so the volatile field is read
        // a single time on this path.
        val localConstructor: Constructor<ServiceProduct>? = this.constructorRef
        val localConstructor2: Constructor<ServiceProduct>
        if (localConstructor == null) {
            // The parameter list is the 21 property types in constructor order, followed by the
            // int bit mask and the marker type. Primitive-typed properties must use
            // javaPrimitiveType, or the lookup would not match the declared signature.
            localConstructor2 = ServiceProduct::class.java.getDeclaredConstructor(Int::class.javaPrimitiveType, String::class.java, String::class.java,
                    String::class.java, String::class.java, Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    String::class.java, Service::class.java, CancelationType::class.java,
                    ServiceProductInfoType::class.java, ServiceProductInfoType::class.java,
                    ServiceProductInfoType::class.java, ServiceProductInfoType::class.java,
                    ServiceProductInfoType::class.java, ServiceProductInfoType::class.java,
                    Float::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                    Boolean::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                    Util.DEFAULT_CONSTRUCTOR_MARKER)
            this.constructorRef = localConstructor2
        } else {
            localConstructor2 = localConstructor
        }
        // The mask is passed as the extra argument so that each parameter whose bit is still set
        // gets its declared default. The final null fills the marker parameter.
        val newInstance = localConstructor2.newInstance(id, name, code, teaser, description, bookable,
                cancelable, validFrom, service, cancelationType, priceInfoType, calculationType,
                bookingType, unitType, reservationType, settlementType, cachedSalesPrice,
                validityDuration, notReusable, startLocationRequired, endLocationRequired, mask, null)
        return newInstance
    }

    /**
     * A null value is rejected outright rather than written as JSON null. Callers that need to
     * write null must wrap this adapter with nullSafe().
     */
    override fun toJson(writer: JsonWriter, value_: ServiceProduct?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every key is written, including nullable ones. Whether a null property actually appears
        // in the output is decided by the writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        this.intAdapter.toJson(writer, value_.id)
        writer.name("name")
        this.nullableStringAdapter.toJson(writer, value_.name)
        writer.name("code")
        this.nullableStringAdapter.toJson(writer, value_.code)
        writer.name("teaser")
        this.nullableStringAdapter.toJson(writer, value_.teaser)
        writer.name("description")
        this.nullableStringAdapter.toJson(writer, value_.description)
        writer.name("bookable")
        this.booleanAdapter.toJson(writer, value_.bookable)
        writer.name("cancelable")
        this.booleanAdapter.toJson(writer, value_.cancelable)
        writer.name("validFrom")
        this.nullableStringAdapter.toJson(writer, value_.validFrom)
        writer.name("service")
        this.nullableServiceAdapter.toJson(writer, value_.service)
        writer.name("cancelationType")
        this.nullableCancelationTypeAdapter.toJson(writer, value_.cancelationType)
        writer.name("priceInfoType")
        this.nullableServiceProductInfoTypeAdapter.toJson(writer, value_.priceInfoType)
        writer.name("calculationType")
        this.nullableServiceProductInfoTypeAdapter.toJson(writer, value_.calculationType)
        writer.name("bookingType")
        this.nullableServiceProductInfoTypeAdapter.toJson(writer, value_.bookingType)
        writer.name("unitType")
        this.nullableServiceProductInfoTypeAdapter.toJson(writer, value_.unitType)
        writer.name("reservationType")
        this.nullableServiceProductInfoTypeAdapter.toJson(writer, value_.reservationType)
        writer.name("settlementType")
        this.nullableServiceProductInfoTypeAdapter.toJson(writer, value_.settlementType)
        writer.name("cachedSalesPrice")
        // The primitive properties are boxed explicitly, because the shared adapters take boxed
        // values.
        this.floatAdapter.toJson(writer, java.lang.Float.valueOf(value_.cachedSalesPrice))
        writer.name("validityDuration")
        this.intAdapter.toJson(writer, java.lang.Integer.valueOf(value_.validityDuration))
        writer.name("notReusable")
        this.booleanAdapter.toJson(writer, java.lang.Boolean.valueOf(value_.notReusable))
        writer.name("startLocationRequired")
        this.booleanAdapter.toJson(writer, java.lang.Boolean.valueOf(value_.startLocationRequired))
        writer.name("endLocationRequired")
        this.booleanAdapter.toJson(writer, java.lang.Boolean.valueOf(value_.endLocationRequired))
        writer.endObject()
    }
}
