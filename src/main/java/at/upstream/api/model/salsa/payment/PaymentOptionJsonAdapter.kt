/*
 * Converts PaymentOption to and from JSON using only its six non-transient properties. fromJson
 * reads members in any order and rejects an explicit JSON null for id, paymentBrand and
 * isStandardPayment. It tracks the members it has read in a bitmask, and when any member is
 * missing it calls Kotlin's default-argument constructor so that PaymentOption's own defaults fill
 * the gaps. toJson writes the same six members in a fixed order, and the reflected constructor is
 * cached in constructorRef after its first lookup.
 */
package at.upstream.api.model.salsa.payment

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class PaymentOptionJsonAdapter(moshi: Moshi) : JsonAdapter<PaymentOption>() {
    /**
     * register and card are not listed, so JSON members with those names fall to the -1 branch and
     * are skipped. The index order here must match the branches in fromJson and their mask bits.
     */
    private val options: JsonReader.Options = JsonReader.Options.of(
            "id", "paymentBrand", "registrationId", "last4Digits", "username", "isStandardPayment",
    )

    /**
     * Non-null adapter used for id; fromJson still checks its result and raises unexpectedNull on
     * a JSON null.
     */
    private val stringAdapter: JsonAdapter<String> =
            moshi.adapter(String::class.java, emptySet(), "id")

    /**
     * Typed as nullable so that the null check in fromJson can turn a JSON null into a named
     * error. Brand names outside the enum constants are left to the enum adapter Moshi supplies
     * and are not mapped to UNKNWON here.
     */
    private val paymentBrandAdapter: JsonAdapter<PaymentOption.PaymentBrand?> =
            moshi.adapter(
                    PaymentOption.PaymentBrand::class.java,
                    emptySet(),
                    "paymentBrand"
            )

    private val nullableStringAdapter: JsonAdapter<String?> =
            moshi.adapter(String::class.java, emptySet(), "registrationId")

    private val booleanAdapter: JsonAdapter<Boolean> =
            moshi.adapter(Boolean::class.java, emptySet(), "isStandardPayment")

    @Volatile
    private var constructorRef: Constructor<PaymentOption>? = null

    override fun toString(): String {
        return buildString(35) {
            append("GeneratedJsonAdapter(").append("PaymentOption").append(')')
        }
    }

    override fun fromJson(reader: JsonReader): PaymentOption {
        var id: String? = null
        var paymentBrand: PaymentOption.PaymentBrand? = null
        var registrationId: String? = null
        var last4Digits: String? = null
        var username: String? = null
        // This false is used only when the member is present; otherwise its mask bit stays set and
        // the constructor applies the property default.
        var isStandardPayment: Boolean = false
        // Bits 0 to 5 stand for id through isStandardPayment. Bits 6 and 7, for register and card,
        // are never cleared, so those two take their defaults on the constructor path.
        var mask0 = -1
        reader.beginObject()

        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                0 -> {
                    id =
                            stringAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull(
                                            "id",
                                            "id",
                                            reader
                                    )
                    mask0 = mask0 and 0xfffffffe.toInt()
                }
                1 -> {
                    paymentBrand =
                            paymentBrandAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull(
                                            "paymentBrand",
                                            "paymentBrand",
                                            reader
                                    )
                    mask0 = mask0 and 0xfffffffd.toInt()
                }
                2 -> {
                    registrationId = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffffb.toInt()
                }
                3 -> {
                    last4Digits = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xfffffff7.toInt()
                }
                4 -> {
                    username = nullableStringAdapter.fromJson(reader)
                    mask0 = mask0 and 0xffffffef.toInt()
                }
                5 -> {
                    isStandardPayment =
                            booleanAdapter.fromJson(reader)
                                    ?: throw Util.unexpectedNull(
                                            "isStandardPayment",
                                            "isStandardPayment",
                                            reader
                                    )
                    mask0 = mask0 and 0xffffffdf.toInt()
                }
                -1 -> {
                    reader.skipName()
                    reader.skipValue()
                }
            }
        }

        reader.endObject()

        // 0xffffffc0 means bits 0 to 5 are cleared and all six members were read, so the casts
        // hold because id and paymentBrand were assigned non-null values.
        return if (mask0 == 0xffffffc0.toInt()) {
            PaymentOption(
                    id = id as String,
                    paymentBrand = paymentBrand as PaymentOption.PaymentBrand,
                    registrationId = registrationId,
                    last4Digits = last4Digits,
                    username = username,
                    isStandardPayment = isStandardPayment
            )
        } else {
            // The parameter types mirror PaymentOption's eight constructor parameters, followed by
            // the mask and the marker. Adding, removing or reordering properties there needs the
            // same change here.
            val localConstructor: Constructor<PaymentOption> =
                    constructorRef
                            ?: let {
                                PaymentOption::class.java.getDeclaredConstructor(
                                        String::class.java,
                                        PaymentOption.PaymentBrand::class.java,
                                        String::class.java,
                                        String::class.java,
                                        String::class.java,
                                        Boolean::class.java,
                                        Boolean::class.java,
                                        Card::class.java,
                                        Int::class.java,
                                        Util.DEFAULT_CONSTRUCTOR_MARKER
                                )
                                        .also { constructorRef = it }
                            }
            // Absent values are passed as null or false and replaced by defaults wherever the mask
            // bit is set. For example, {'id':'a','paymentBrand':'VISA'} gives mask 0xfffffffc, so
            // registrationId, last4Digits and username become null, and isStandardPayment,
            // register and card become false, false and null. A missing id likewise becomes
            // "temporary".
            localConstructor.newInstance(
                    id,
                    paymentBrand,
                    registrationId,
                    last4Digits,
                    username,
                    isStandardPayment,
                    false,
                    null,
                    mask0, /*DefaultConstructorMarker*/
                    null
            )
        }
    }

    /**
     * register and card are never written, so a round trip through JSON loses them.
     */
    override fun toJson(writer: JsonWriter, value: PaymentOption?) {
        if (value == null) {
            throw NullPointerException(
                    "value_ was null! Wrap in .nullSafe() to write nullable values."
            )
        }
        writer.beginObject()
        writer.name("id")
        stringAdapter.toJson(writer, value.id)
        writer.name("paymentBrand")
        paymentBrandAdapter.toJson(writer, value.paymentBrand)
        writer.name("registrationId")
        nullableStringAdapter.toJson(writer, value.registrationId)
        writer.name("last4Digits")
        nullableStringAdapter.toJson(writer, value.last4Digits)
        writer.name("username")
        nullableStringAdapter.toJson(writer, value.username)
        writer.name("isStandardPayment")
        booleanAdapter.toJson(writer, value.isStandardPayment)
        writer.endObject()
    }
}
