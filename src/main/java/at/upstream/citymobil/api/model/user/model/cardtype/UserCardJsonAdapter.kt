/*
 * Converts UserCard values to and from JSON objects with Moshi. Reading walks the object's keys
 * and matches each against a fixed name table. It decodes the value with a delegate adapter for
 * that type and records which properties appeared in a bitmask. It then builds the card either
 * through the plain constructor or through a lazily cached reflective constructor, which fills
 * absent properties with their defaults. Writing emits all fourteen properties in one fixed order,
 * and the cached constructor is the only state kept between calls.
 */
package at.upstream.citymobil.api.model.user.model.cardtype

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Date

class UserCardJsonAdapter(
    moshi: Moshi
) : JsonAdapter<UserCard>() {

    /**
     * selectName returns a key's position in this list, so the when branches in fromJson must
     * follow the same order. Reordering either side would store values in the wrong properties.
     */
    private val options = JsonReader.Options.of(
        "id", "tagId",
        "issuingStatus", "extUser", "extPassword", "extContractId",
        "cardTypeId", "validFrom", "createdAt", "validTo", "tenantUserId",
        "cardType", "maskedPan", "financialInstitution"
    )

    /**
     * Each delegate adapter is resolved once from moshi when this adapter is built. It is then
     * shared by every property of its type; the String adapter, for example, serves tagId,
     * extUser, maskedPan and the rest.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> =
        moshi.adapter(Long::class.javaObjectType, emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> =
        moshi.adapter(String::class.java, emptySet(), "tagId")
    private val nullableDateAdapter: JsonAdapter<Date?> =
        moshi.adapter(Date::class.java, emptySet(), "validFrom")
    private val nullableCardTypeAdapter: JsonAdapter<CardType?> =
        moshi.adapter(CardType::class.java, emptySet(), "cardType")

    /**
     * Caches the synthetic constructor that takes the defaults bitmask. Volatile makes a lookup
     * done on one thread visible to others; if two threads race, both look up and store an
     * equivalent constructor.
     */
    @Volatile
    private var constructorRef: Constructor<UserCard>? = null

    override fun toString(): String {
        val typeName = "UserCard"
        return "GeneratedJsonAdapter($typeName)"
    }

    /**
     * Expects the reader to be positioned at an object. Each local mirrors one UserCard property
     * and starts as null.
     */
    override fun fromJson(reader: JsonReader): UserCard {
        var selectName: Int
        reader.beginObject()
        var id: Long? = null
        var tagId: String? = null
        var issuingStatus: String? = null
        var extUser: String? = null
        var extPassword: String? = null
        var extContractId: String? = null
        var cardTypeId: Long? = null
        var validFrom: Date? = null
        var createdAt: Date? = null
        var validTo: Date? = null
        // Bit i stays set while the property at options index i has not been seen, so starting at
        // -1 marks all fourteen as absent.
        var mask = -1
        var tenantUserId: Long? = null
        var cardType: CardType? = null
        var maskedPan: String? = null
        var financialInstitution: String? = null

        while (reader.hasNext()) {
            selectName = reader.selectName(options)
            // Keys that are not in options are dropped together with their values, so extra fields
            // in the input do not make parsing fail.
            if (selectName == -1) {
                reader.skipName()
                reader.skipValue()
            } else {
                when (selectName) {
                    0 -> {
                        id = nullableLongAdapter.fromJson(reader)
                        // The bit is cleared even when the JSON value is null, so an explicit null
                        // counts as present. If a key is repeated, its later value overwrites the
                        // earlier one.
                        mask = mask and 1.inv()
                    }
                    1 -> {
                        tagId = nullableStringAdapter.fromJson(reader)
                        mask = mask and 2.inv()
                    }
                    2 -> {
                        issuingStatus = nullableStringAdapter.fromJson(reader)
                        mask = mask and 4.inv()
                    }
                    3 -> {
                        extUser = nullableStringAdapter.fromJson(reader)
                        mask = mask and 8.inv()
                    }
                    4 -> {
                        extPassword = nullableStringAdapter.fromJson(reader)
                        mask = mask and 16.inv()
                    }
                    5 -> {
                        extContractId = nullableStringAdapter.fromJson(reader)
                        mask = mask and 32.inv()
                    }
                    6 -> {
                        cardTypeId = nullableLongAdapter.fromJson(reader)
                        mask = mask and 64.inv()
                    }
                    7 -> {
                        validFrom = nullableDateAdapter.fromJson(reader)
                        mask = mask and 128.inv()
                    }
                    8 -> {
                        createdAt = nullableDateAdapter.fromJson(reader)
                        mask = mask and 256.inv()
                    }
                    9 -> {
                        validTo = nullableDateAdapter.fromJson(reader)
                        mask = mask and 512.inv()
                    }
                    10 -> {
                        tenantUserId = nullableLongAdapter.fromJson(reader)
                        mask = mask and 1024.inv()
                    }
                    11 -> {
                        cardType = nullableCardTypeAdapter.fromJson(reader)
                        mask = mask and 2048.inv()
                    }
                    12 -> {
                        maskedPan = nullableStringAdapter.fromJson(reader)
                        mask = mask and 4096.inv()
                    }
                    13 -> {
                        financialInstitution = nullableStringAdapter.fromJson(reader)
                        mask = mask and 8192.inv()
                    }
                }
            }
        }

        // Clearing the low 14 bits of -1 leaves -16384, which means every key was seen. For
        // example, JSON with only id and tagId gives -1 & ~1 & ~2 = -4, which takes the reflective
        // branch.
        reader.endObject()
        // All 14 fields present: call the primary constructor directly
        return if (mask == -16384) {
            UserCard(
                id,
                tagId,
                issuingStatus,
                extUser,
                extPassword,
                extContractId,
                cardTypeId,
                validFrom,
                createdAt,
                validTo,
                tenantUserId,
                cardType,
                maskedPan,
                financialInstitution,
            )
        } else {
            // On this path the constructor takes an extra Int mask and a marker argument. It
            // applies the declared default for each parameter whose bit is still set, so absent
            // keys get the default rather than the local's value.
            var constructor = constructorRef

            if (constructor == null) {
                // The parameter list must match the UserCard primary constructor's order and types
                // exactly, followed by the Int mask and the default-constructor marker. Adding or
                // reordering a property means updating this list, options and the when branches
                // together.
                constructor = UserCard::class.java.getDeclaredConstructor(
                    Long::class.javaObjectType,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    String::class.java,
                    Long::class.javaObjectType,
                    Date::class.java,
                    Date::class.java,
                    Date::class.java,
                    Long::class.javaObjectType,
                    CardType::class.java,
                    String::class.java,
                    String::class.java,
                    Integer.TYPE,
                    Util.DEFAULT_CONSTRUCTOR_MARKER
                )
                constructorRef = constructor
            }

            // The non-null assertion holds because constructor was assigned just above when the
            // cache was empty. The trailing null fills the marker parameter.
            constructor!!.newInstance(
                id,
                tagId,
                issuingStatus,
                extUser,
                extPassword,
                extContractId,
                cardTypeId,
                validFrom,
                createdAt,
                validTo,
                tenantUserId,
                cardType,
                maskedPan,
                financialInstitution,
                mask, null
            )
        }
    }

    /**
     * A null card is rejected with an exception instead of being written, so callers that may pass
     * null must wrap this adapter with nullSafe.
     */
    override fun toJson(writer: JsonWriter, value_: UserCard?) {
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Every property name is written, in the same order as options. Null values go through the
        // nullable adapters; whether a null pair actually appears in the output depends on the
        // writer's serializeNulls setting.
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, value_.id)
        writer.name("tagId")
        nullableStringAdapter.toJson(writer, value_.tagId)
        writer.name("issuingStatus")
        nullableStringAdapter.toJson(writer, value_.issuingStatus)
        writer.name("extUser")
        nullableStringAdapter.toJson(writer, value_.extUser)
        writer.name("extPassword")
        nullableStringAdapter.toJson(writer, value_.extPassword)
        writer.name("extContractId")
        nullableStringAdapter.toJson(writer, value_.extContractId)
        writer.name("cardTypeId")
        nullableLongAdapter.toJson(writer, value_.cardTypeId)
        writer.name("validFrom")
        nullableDateAdapter.toJson(writer, value_.validFrom)
        writer.name("createdAt")
        nullableDateAdapter.toJson(writer, value_.createdAt)
        writer.name("validTo")
        nullableDateAdapter.toJson(writer, value_.validTo)
        writer.name("tenantUserId")
        nullableLongAdapter.toJson(writer, value_.tenantUserId)
        writer.name("cardType")
        nullableCardTypeAdapter.toJson(writer, value_.cardType)
        writer.name("maskedPan")
        nullableStringAdapter.toJson(writer, value_.maskedPan)
        writer.name("financialInstitution")
        nullableStringAdapter.toJson(writer, value_.financialInstitution)
        writer.endObject()
    }
}
