/*
 * Converts Offer objects to and from JSON objects with Moshi, using one JSON key for each of
 * Offer's 42 constructor properties. When reading, each key is matched against a fixed name table
 * and its value is decoded by a delegate adapter for that type. Each key read also clears one bit
 * in one of two masks, so the reader can later tell which properties were absent. If every key was
 * seen, Offer's constructor is called directly; otherwise a reflective defaults constructor,
 * cached after its first lookup, gets the masks so absent properties take their declared defaults.
 * Writing emits every property in the same order as the name table.
 */
package at.upstream.citymobil.api.model.offer

import at.upstream.api.model.salsa.configurator.Validity
import at.upstream.citymobil.api.model.journey.response.BookingActionTypeEnum
import at.upstream.citymobil.api.model.journey.response.ProductInfoTypeModel
import at.upstream.citymobil.api.model.journey.response.ProductOption
import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.tickets.Ticket

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util

import java.lang.reflect.Constructor
import java.util.Date

import org.threeten.bp.OffsetDateTime

/**
 * Every delegate adapter is resolved once, from the Moshi instance passed in here. fromJson and
 * toJson use only these fields, so one instance can serve many reads and writes. The Moshi
 * instance must be able to supply an adapter for each of these types, and how dates and enums are
 * encoded is decided there.
 */
class OfferJsonAdapter(moshi: Moshi) : JsonAdapter<Offer>() {
    @Volatile
    private var constructorRef: Constructor<Offer>? = null

    /**
     * A name's position here is the index that selectName returns. That index picks the when
     * branch in fromJson and the mask bit it clears: indices 0 to 31 use bits of mask0, and
     * indices 32 to 41 use bits 0 to 9 of mask1. Reordering or inserting a name shifts every later
     * branch and bit, and the constructor argument order must change with it.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("offerId", "providerId", "productReference",
            "externalBookingReference", "teaser", "descriptionLong", "descriptionShort", "title",
            "price", "priceWithTaxUnreduced", "vat", "type", "priority", "priceInfoType",
            "operator", "terms", "categories", "productOptions", "bookingActionType",
            "bookingActionUrl", "phoneNumber", "identityCardNumberRequired",
            "startLocationRequired", "endLocationRequired", "startLocationLocationGroupId",
            "municipalities", "startLocations", "orderId", "bookedAt", "currency", "validity",
            "validFrom", "validTo", "productType", "addressRequired", "buyerMustBeOwner",
            "matriculationNumberRequired", "ageLessThan", "zipOneOf", "viaPrintText",
            "zoneSequenceText", "selectedVia")

    /**
     * This one adapter serves every nullable String property and returns null for a JSON null. The
     * last argument is only a label for the lookup; it does not tie the adapter to offerId.
     */
    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "offerId")

    /**
     * Looked up for the primitive double type, while nullableDoubleAdapter uses the boxed type;
     * price and vat both use this one.
     */
    private val doubleAdapter: JsonAdapter<Double> =
            moshi.adapter(Double::class.javaPrimitiveType!!, emptySet(), "price")

    /**
     * Using the boxed Double type means a JSON null decodes to null for priceWithTaxUnreduced
     * instead of being rejected as a number.
     */
    private val nullableDoubleAdapter: JsonAdapter<Double?> =
            moshi.adapter(Double::class.javaObjectType, emptySet(), "priceWithTaxUnreduced")

    private val intAdapter: JsonAdapter<Int> =
            moshi.adapter(Int::class.javaPrimitiveType!!, emptySet(), "priority")

    private val nullableProductInfoTypeModelAdapter: JsonAdapter<ProductInfoTypeModel?> =
            moshi.adapter(ProductInfoTypeModel::class.java, emptySet(), "priceInfoType")

    private val nullableOfferTermsAdapter: JsonAdapter<OfferTerms?> =
            moshi.adapter(OfferTerms::class.java, emptySet(), "terms")

    /**
     * This has the same List<String> type as nullableListOfStringAdapter; only the declared
     * nullability differs. fromJson rejects a decoded null for categories but keeps it for
     * zipOneOf.
     */
    private val listOfStringAdapter: JsonAdapter<List<String>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "categories")

    private val nullableListOfProductOptionAdapter: JsonAdapter<List<ProductOption>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, ProductOption::class.java), emptySet(),
                    "productOptions")

    private val nullableBookingActionTypeEnumAdapter: JsonAdapter<BookingActionTypeEnum?> =
            moshi.adapter(BookingActionTypeEnum::class.java, emptySet(), "bookingActionType")

    /**
     * Shared by the seven Boolean properties. Each of them is non-null in Offer and is
     * null-checked right after decoding.
     */
    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.javaPrimitiveType!!, emptySet(), "identityCardNumberRequired")

    /**
     * Used only for startLocationLocationGroupId, which Offer takes as a primitive long.
     */
    private val longAdapter: JsonAdapter<Long> =
            moshi.adapter(Long::class.javaPrimitiveType!!, emptySet(),
                    "startLocationLocationGroupId")

    private val mapOfStringStringAdapter: JsonAdapter<Map<String, String>> =
            moshi.adapter(Types.newParameterizedType(Map::class.java, String::class.java, String::class.java), emptySet(),
                    "municipalities")

    private val listOfFeatureAdapter: JsonAdapter<List<Feature>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, Feature::class.java), emptySet(), "startLocations")

    /**
     * How bookedAt appears in JSON depends entirely on the Date adapter that the Moshi instance
     * provides.
     */
    private val nullableDateAdapter: JsonAdapter<Date?> =
            moshi.adapter(Date::class.java, emptySet(), "bookedAt")

    private val nullableValidityAdapter: JsonAdapter<Validity?> =
            moshi.adapter(Validity::class.java, emptySet(), "validity")

    /**
     * Both validFrom and validTo use this adapter, so they share one encoding.
     */
    private val nullableOffsetDateTimeAdapter: JsonAdapter<OffsetDateTime?> =
            moshi.adapter(OffsetDateTime::class.java, emptySet(), "validFrom")

    /**
     * productType is non-null, so fromJson turns a decoded null into an error instead of storing
     * it.
     */
    private val productTypeAdapter: JsonAdapter<Ticket.ProductType> =
            moshi.adapter(Ticket.ProductType::class.java, emptySet(), "productType")

    private val nullableAgeRequirementAdapter: JsonAdapter<AgeRequirement?> =
            moshi.adapter(AgeRequirement::class.java, emptySet(), "ageLessThan")

    private val nullableListOfStringAdapter: JsonAdapter<List<String>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, String::class.java), emptySet(), "zipOneOf")

    /**
     * Reads one JSON object. Each recognized key decodes into a local and clears its mask bit, and
     * unknown keys are skipped. After endObject, the masks choose between the direct constructor
     * and the defaults constructor. If a key appears twice, it is decoded again, the later value
     * wins, and its bit is simply cleared again.
     */
    override fun fromJson(reader: JsonReader): Offer {
        // Locals backed by primitives start at 0.0, 0, 0L or false instead of null. The defaults
        // constructor takes primitives at those positions, and reflection cannot pass null to a
        // primitive parameter. When the key is absent, its set mask bit makes the constructor
        // ignore this placeholder.
        var price: Double? = 0.0
        var priority: Int? = 0
        var endLocationRequired: Boolean? = false
        var startLocationLocationGroupId: Long? = 0L
        var addressRequired: Boolean? = false
        var selectedVia: Boolean? = false
        var matriculationNumberRequired: Boolean? = false
        var buyerMustBeOwner: Boolean? = false
        var identityCardNumberRequired: Boolean? = false
        var startLocationRequired: Boolean? = false
        var vat: Double? = 0.0
        // Reference-typed locals start at null. For an absent key, that null is replaced by the
        // declared default. For a key present with JSON null, the bit is cleared and a nullable
        // property keeps null.
        var offerId: String? = null
        var providerId: String? = null
        var productReference: String? = null
        var externalBookingReference: String? = null
        var teaser: String? = null
        var descriptionLong: String? = null
        var descriptionShort: String? = null
        var title: String? = null
        var priceWithTaxUnreduced: Double? = null
        var type: String? = null
        var operator: String? = null
        var startLocations: List<Feature>? = null
        var orderId: String? = null
        var bookedAt: Date? = null
        var currency: String? = null
        var validity: Validity? = null
        var validFrom: OffsetDateTime? = null
        var validTo: OffsetDateTime? = null
        var productType: Ticket.ProductType? = null
        var municipalities: Map<String, String>? = null
        // All 32 bits set means every property with index 0 to 31 is still unseen.
        var mask0 = -1
        // Reading must start at an object; a JSON array or scalar here makes beginObject throw
        // before any property is read.
        reader.beginObject()
        var productOptions: List<ProductOption>? = null
        var offerTerms: OfferTerms? = null
        var priceInfoType: ProductInfoTypeModel? = null
        var categories: List<String>? = null
        var ageLessThan: AgeRequirement? = null
        var zipOneOf: List<String>? = null
        var viaPrintText: String? = null
        var zoneSequenceText: String? = null
        var bookingActionType: BookingActionTypeEnum? = null
        var bookingActionUrl: String? = null
        var phoneNumber: String? = null
        // Tracks indices 32 to 41 in bits 0 to 9. Bits 10 to 31 are never cleared, which is why
        // the complete case compares mask1 with -1024 instead of 0.
        var mask1 = -1

        // hasNext is false at the closing brace. An empty object therefore skips the loop, leaves
        // both masks at -1, and gives every property its default.
        while (reader.hasNext()) {
            // selectName returns the matching name's index in options, or -1 for a key not in the
            // table.
            when (reader.selectName(options)) {
                -1 -> {
                    // Both the unknown name and its whole value, nested content included, are
                    // consumed so the next pass starts at the following key.
                    reader.skipName()
                    reader.skipValue()
                }
                0 -> {
                    offerId = nullableStringAdapter.fromJson(reader)
                    // Clearing bit 0 records that offerId was present, even if its value was JSON
                    // null.
                    mask0 = mask0 and 1.inv()
                }
                1 -> {
                    providerId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2.inv()
                }
                2 -> {
                    productReference = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 4.inv()
                }
                3 -> {
                    externalBookingReference = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 8.inv()
                }
                4 -> {
                    teaser = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16.inv()
                }
                5 -> {
                    descriptionLong = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 32.inv()
                }
                6 -> {
                    descriptionShort = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 64.inv()
                }
                7 -> {
                    title = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 128.inv()
                }
                8 -> {
                    // price is non-null in Offer, so a decoded null becomes a JsonDataException
                    // naming the property and the reader's path, instead of reaching the
                    // constructor.
                    price = doubleAdapter.fromJson(reader)
                    if (price == null) {
                        throw Util.unexpectedNull("price", "price", reader)
                    }
                    mask0 = mask0 and 256.inv()
                }
                9 -> {
                    priceWithTaxUnreduced = nullableDoubleAdapter.fromJson(reader)
                    mask0 = mask0 and 512.inv()
                }
                10 -> {
                    vat = doubleAdapter.fromJson(reader)
                    if (vat == null) {
                        throw Util.unexpectedNull("vat", "vat", reader)
                    }
                    mask0 = mask0 and 1024.inv()
                }
                11 -> {
                    type = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 2048.inv()
                }
                12 -> {
                    priority = intAdapter.fromJson(reader)
                    if (priority == null) {
                        throw Util.unexpectedNull("priority", "priority", reader)
                    }
                    mask0 = mask0 and 4096.inv()
                }
                13 -> {
                    priceInfoType = nullableProductInfoTypeModelAdapter.fromJson(reader)
                    mask0 = mask0 and 8192.inv()
                }
                14 -> {
                    operator = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 16384.inv()
                }
                15 -> {
                    offerTerms = nullableOfferTermsAdapter.fromJson(reader)
                    mask0 = mask0 and 32768.inv()
                }
                16 -> {
                    // A JSON null for categories fails here, whereas a missing categories key
                    // falls back to the constructor default.
                    categories = listOfStringAdapter.fromJson(reader)
                    if (categories == null) {
                        throw Util.unexpectedNull("categories", "categories", reader)
                    }
                    mask0 = mask0 and 65536.inv()
                }
                17 -> {
                    productOptions = nullableListOfProductOptionAdapter.fromJson(reader)
                    mask0 = mask0 and 131072.inv()
                }
                18 -> {
                    bookingActionType = nullableBookingActionTypeEnumAdapter.fromJson(reader)
                    mask0 = mask0 and 262144.inv()
                }
                19 -> {
                    bookingActionUrl = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 524288.inv()
                }
                20 -> {
                    phoneNumber = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 1048576.inv()
                }
                21 -> {
                    identityCardNumberRequired = booleanAdapter.fromJson(reader)
                    if (identityCardNumberRequired == null) {
                        throw Util.unexpectedNull("identityCardNumberRequired", "identityCardNumberRequired",
                                reader)
                    }
                    mask0 = mask0 and 2097152.inv()
                }
                22 -> {
                    startLocationRequired = booleanAdapter.fromJson(reader)
                    if (startLocationRequired == null) {
                        throw Util.unexpectedNull("startLocationRequired", "startLocationRequired", reader)
                    }
                    mask0 = mask0 and 4194304.inv()
                }
                23 -> {
                    endLocationRequired = booleanAdapter.fromJson(reader)
                    if (endLocationRequired == null) {
                        throw Util.unexpectedNull("endLocationRequired", "endLocationRequired", reader)
                    }
                    mask0 = mask0 and 8388608.inv()
                }
                24 -> {
                    startLocationLocationGroupId = longAdapter.fromJson(reader)
                    if (startLocationLocationGroupId == null) {
                        throw Util.unexpectedNull("startLocationLocationGroupId",
                                "startLocationLocationGroupId", reader)
                    }
                    mask0 = mask0 and 16777216.inv()
                }
                25 -> {
                    // Decoded as a String-to-String map, and a decoded null is rejected. This
                    // check covers only the map itself, not the entries in it.
                    municipalities = mapOfStringStringAdapter.fromJson(reader)
                    if (municipalities == null) {
                        throw Util.unexpectedNull("municipalities", "municipalities", reader)
                    }
                    mask0 = mask0 and 33554432.inv()
                }
                26 -> {
                    // The whole list goes to the Feature list adapter, and only a null list is
                    // rejected here.
                    startLocations = listOfFeatureAdapter.fromJson(reader)
                    if (startLocations == null) {
                        throw Util.unexpectedNull("startLocations", "startLocations", reader)
                    }
                    mask0 = mask0 and 67108864.inv()
                }
                27 -> {
                    orderId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 134217728.inv()
                }
                28 -> {
                    bookedAt = nullableDateAdapter.fromJson(reader)
                    mask0 = mask0 and 268435456.inv()
                }
                29 -> {
                    currency = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 536870912.inv()
                }
                30 -> {
                    validity = nullableValidityAdapter.fromJson(reader)
                    mask0 = mask0 and 1073741824.inv()
                }
                31 -> {
                    validFrom = nullableOffsetDateTimeAdapter.fromJson(reader)
                    // Bit 31 is Int.MIN_VALUE: 2147483648 does not fit in an Int, so the bit is
                    // the sign bit. Its inverse is Int.MAX_VALUE, so clearing it leaves mask0
                    // non-negative.
                    mask0 = mask0 and Int.MIN_VALUE.inv()
                }
                32 -> {
                    validTo = nullableOffsetDateTimeAdapter.fromJson(reader)
                    // validTo has index 32, the first index that does not fit in mask0, so
                    // numbering restarts at bit 0 of mask1.
                    mask1 = mask1 and 1.inv()
                }
                33 -> {
                    productType = productTypeAdapter.fromJson(reader)
                    if (productType == null) {
                        throw Util.unexpectedNull("productType", "productType", reader)
                    }
                    mask1 = mask1 and 2.inv()
                }
                34 -> {
                    addressRequired = booleanAdapter.fromJson(reader)
                    if (addressRequired == null) {
                        throw Util.unexpectedNull("addressRequired", "addressRequired", reader)
                    }
                    mask1 = mask1 and 4.inv()
                }
                35 -> {
                    buyerMustBeOwner = booleanAdapter.fromJson(reader)
                    if (buyerMustBeOwner == null) {
                        throw Util.unexpectedNull("buyerMustBeOwner", "buyerMustBeOwner", reader)
                    }
                    mask1 = mask1 and 8.inv()
                }
                36 -> {
                    matriculationNumberRequired = booleanAdapter.fromJson(reader)
                    if (matriculationNumberRequired == null) {
                        throw Util.unexpectedNull("matriculationNumberRequired",
                                "matriculationNumberRequired", reader)
                    }
                    mask1 = mask1 and 16.inv()
                }
                37 -> {
                    // ageLessThan, like zipOneOf below, may be null, so no check follows.
                    ageLessThan = nullableAgeRequirementAdapter.fromJson(reader)
                    mask1 = mask1 and 32.inv()
                }
                38 -> {
                    zipOneOf = nullableListOfStringAdapter.fromJson(reader)
                    mask1 = mask1 and 64.inv()
                }
                39 -> {
                    viaPrintText = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 128.inv()
                }
                40 -> {
                    zoneSequenceText = nullableStringAdapter.fromJson(reader)
                    mask1 = mask1 and 256.inv()
                }
                41 -> {
                    selectedVia = booleanAdapter.fromJson(reader)
                    if (selectedVia == null) {
                        throw Util.unexpectedNull("selectedVia", "selectedVia", reader)
                    }
                    // 512 is bit 9, the last bit used in mask1; a new property would need bit 10
                    // and a matching change to the -1024 comparison.
                    mask1 = mask1 and 512.inv()
                }
            }
        }
        // The closing brace is consumed before any construction, so a repeated key late in the
        // object still counts.
        reader.endObject()
        // All defaulted properties were present, so the primary constructor can be used directly
        if (mask0 == 0 && mask1 == -1024) {
            // Example: with all 42 keys present, mask0 has lost all 32 bits and equals 0. mask1 is
            // -1 with its low ten bits cleared, which is -1 minus 1023, or -1024. The casts below
            // cannot fail here, because every non-null property has passed its null check.
            return Offer(
                    offerId = offerId,
                    providerId = providerId,
                    productReference = productReference,
                    externalBookingReference = externalBookingReference,
                    teaser = teaser,
                    descriptionLong = descriptionLong,
                    descriptionShort = descriptionShort,
                    title = title,
                    price = price as Double,
                    priceWithTaxUnreduced = priceWithTaxUnreduced,
                    vat = vat as Double,
                    type = type,
                    priority = priority as Int,
                    priceInfoType = priceInfoType,
                    operator = operator,
                    terms = offerTerms,
                    categories = categories as List<String>,
                    productOptions = productOptions,
                    bookingActionType = bookingActionType,
                    bookingActionUrl = bookingActionUrl,
                    phoneNumber = phoneNumber,
                    identityCardNumberRequired = identityCardNumberRequired as Boolean,
                    startLocationRequired = startLocationRequired as Boolean,
                    endLocationRequired = endLocationRequired as Boolean,
                    startLocationLocationGroupId = startLocationLocationGroupId as Long,
                    municipalities = municipalities as Map<String, String>,
                    startLocations = startLocations as List<Feature>,
                    orderId = orderId,
                    bookedAt = bookedAt,
                    currency = currency,
                    validity = validity,
                    validFrom = validFrom,
                    validTo = validTo,
                    productType = productType as Ticket.ProductType,
                    addressRequired = addressRequired as Boolean,
                    buyerMustBeOwner = buyerMustBeOwner as Boolean,
                    matriculationNumberRequired = matriculationNumberRequired as Boolean,
                    ageLessThan = ageLessThan,
                    zipOneOf = zipOneOf,
                    viaPrintText = viaPrintText,
                    zoneSequenceText = zoneSequenceText,
                    selectedVia = selectedVia as Boolean)
        } else {
            // Missing properties fall back to their defaults via the synthetic defaults constructor
            val localConstructor: Constructor<Offer> = this.constructorRef
                    ?: Offer::class.java.getDeclaredConstructor(String::class.java,
                        String::class.java, String::class.java, String::class.java, String::class.java,
                        String::class.java, String::class.java, String::class.java,
                        Double::class.javaPrimitiveType, Double::class.javaObjectType,
                        Double::class.javaPrimitiveType, String::class.java,
                        Int::class.javaPrimitiveType, ProductInfoTypeModel::class.java,
                        String::class.java, OfferTerms::class.java, List::class.java, List::class.java,
                        BookingActionTypeEnum::class.java, String::class.java, String::class.java,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, Long::class.javaPrimitiveType,
                        Map::class.java, List::class.java, String::class.java, Date::class.java,
                        String::class.java, Validity::class.java, OffsetDateTime::class.java,
                        OffsetDateTime::class.java, Ticket.ProductType::class.java,
                        Boolean::class.javaPrimitiveType, Boolean::class.javaPrimitiveType,
                        Boolean::class.javaPrimitiveType, AgeRequirement::class.java, List::class.java,
                        String::class.java, String::class.java, Boolean::class.javaPrimitiveType,
                        Int::class.javaPrimitiveType, Int::class.javaPrimitiveType,
                        Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The parameter types in the lookup must match Offer's declared constructor in order:
            // the 42 properties, then two Int masks, then the marker type. A mismatch makes
            // getDeclaredConstructor throw NoSuchMethodException. The arguments follow the same
            // order, with null in the marker slot. Example: if only vat is missing, mask0 is 1024
            // and mask1 is -1024, so only vat takes its default and the 0.0 placeholder is
            // ignored. An exception thrown inside Offer's constructor arrives wrapped in
            // InvocationTargetException.
            return localConstructor.newInstance(offerId, providerId, productReference,
                    externalBookingReference, teaser, descriptionLong, descriptionShort, title, price,
                    priceWithTaxUnreduced, vat, type, priority, priceInfoType, operator, offerTerms,
                    categories, productOptions, bookingActionType, bookingActionUrl, phoneNumber,
                    identityCardNumberRequired, startLocationRequired, endLocationRequired,
                    startLocationLocationGroupId, municipalities, startLocations, orderId, bookedAt,
                    currency, validity, validFrom, validTo, productType, addressRequired,
                    buyerMustBeOwner, matriculationNumberRequired, ageLessThan, zipOneOf, viaPrintText,
                    zoneSequenceText, selectedVia, mask0, mask1, null)
        }
    }

    /**
     * Writes all 42 properties as one object, including null ones, in the same key order as
     * options.
     */
    override fun toJson(writer: JsonWriter, value_: Offer?) {
        // This adapter does not handle a null Offer itself; callers that must write null have to
        // wrap it as the message says.
        if (value_ == null) {
            throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
        }
        // Each value goes through the same delegate adapter used for reading, so writing and
        // reading use one encoding per type. A null String reaches the writer's null handling:
        // with serializeNulls off, the key is dropped. Reading that output back treats the key as
        // absent and applies the constructor default instead of null.
        writer.beginObject()
        writer.name("offerId")
        nullableStringAdapter.toJson(writer, value_.offerId)
        writer.name("providerId")
        nullableStringAdapter.toJson(writer, value_.providerId)
        writer.name("productReference")
        nullableStringAdapter.toJson(writer, value_.productReference)
        writer.name("externalBookingReference")
        nullableStringAdapter.toJson(writer, value_.externalBookingReference)
        writer.name("teaser")
        nullableStringAdapter.toJson(writer, value_.teaser)
        writer.name("descriptionLong")
        nullableStringAdapter.toJson(writer, value_.descriptionLong)
        writer.name("descriptionShort")
        nullableStringAdapter.toJson(writer, value_.descriptionShort)
        writer.name("title")
        nullableStringAdapter.toJson(writer, value_.title)
        writer.name("price")
        // price and vat are primitives in Offer, so the values handed over here are never null.
        doubleAdapter.toJson(writer, value_.price)
        writer.name("priceWithTaxUnreduced")
        nullableDoubleAdapter.toJson(writer, value_.priceWithTaxUnreduced)
        writer.name("vat")
        doubleAdapter.toJson(writer, value_.vat)
        writer.name("type")
        nullableStringAdapter.toJson(writer, value_.type)
        writer.name("priority")
        intAdapter.toJson(writer, value_.priority)
        writer.name("priceInfoType")
        nullableProductInfoTypeModelAdapter.toJson(writer, value_.priceInfoType)
        writer.name("operator")
        nullableStringAdapter.toJson(writer, value_.operator)
        writer.name("terms")
        nullableOfferTermsAdapter.toJson(writer, value_.terms)
        writer.name("categories")
        listOfStringAdapter.toJson(writer, value_.categories)
        writer.name("productOptions")
        nullableListOfProductOptionAdapter.toJson(writer, value_.productOptions)
        writer.name("bookingActionType")
        nullableBookingActionTypeEnumAdapter.toJson(writer, value_.bookingActionType)
        writer.name("bookingActionUrl")
        nullableStringAdapter.toJson(writer, value_.bookingActionUrl)
        writer.name("phoneNumber")
        nullableStringAdapter.toJson(writer, value_.phoneNumber)
        writer.name("identityCardNumberRequired")
        booleanAdapter.toJson(writer, value_.identityCardNumberRequired)
        writer.name("startLocationRequired")
        booleanAdapter.toJson(writer, value_.startLocationRequired)
        writer.name("endLocationRequired")
        booleanAdapter.toJson(writer, value_.endLocationRequired)
        writer.name("startLocationLocationGroupId")
        longAdapter.toJson(writer, value_.startLocationLocationGroupId)
        writer.name("municipalities")
        mapOfStringStringAdapter.toJson(writer, value_.municipalities)
        writer.name("startLocations")
        // startLocations and categories are non-null in Offer, so their values are always written
        // as JSON arrays.
        listOfFeatureAdapter.toJson(writer, value_.startLocations)
        writer.name("orderId")
        nullableStringAdapter.toJson(writer, value_.orderId)
        writer.name("bookedAt")
        nullableDateAdapter.toJson(writer, value_.bookedAt)
        writer.name("currency")
        nullableStringAdapter.toJson(writer, value_.currency)
        writer.name("validity")
        nullableValidityAdapter.toJson(writer, value_.validity)
        writer.name("validFrom")
        nullableOffsetDateTimeAdapter.toJson(writer, value_.validFrom)
        writer.name("validTo")
        nullableOffsetDateTimeAdapter.toJson(writer, value_.validTo)
        writer.name("productType")
        productTypeAdapter.toJson(writer, value_.productType)
        writer.name("addressRequired")
        booleanAdapter.toJson(writer, value_.addressRequired)
        writer.name("buyerMustBeOwner")
        booleanAdapter.toJson(writer, value_.buyerMustBeOwner)
        writer.name("matriculationNumberRequired")
        booleanAdapter.toJson(writer, value_.matriculationNumberRequired)
        writer.name("ageLessThan")
        nullableAgeRequirementAdapter.toJson(writer, value_.ageLessThan)
        writer.name("zipOneOf")
        nullableListOfStringAdapter.toJson(writer, value_.zipOneOf)
        writer.name("viaPrintText")
        nullableStringAdapter.toJson(writer, value_.viaPrintText)
        writer.name("zoneSequenceText")
        nullableStringAdapter.toJson(writer, value_.zoneSequenceText)
        writer.name("selectedVia")
        booleanAdapter.toJson(writer, value_.selectedVia)
        // Closes the object opened above; every name written above must be followed by exactly one
        // value for the writer to accept this.
        writer.endObject()
    }

    /**
     * The capacity of 27 is exactly the result's length: 21 characters for
     * "GeneratedJsonAdapter(", 5 for "Offer" and 1 for the closing parenthesis.
     */
    override fun toString(): String = buildString(27) {
        append("GeneratedJsonAdapter(").append("Offer").append(')')
    }
}
