/*
 * Converts Customer objects, with their nested tenant, tenant users, addresses and statuses, to
 * and from JSON, using adapters resolved from the Moshi instance at construction. Reading records
 * in a bit mask which of the properties firstname through paymentToken appeared. It uses the
 * primary constructor only when all ten appeared, and otherwise a reflectively found defaults
 * constructor that is cached in a volatile field. Writing emits all eleven names in the order of
 * the options table, and each value goes through the same adapter that reads it.
 */
package at.upstream.citymobil.api.model.user.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor
import java.util.Objects
import org.threeten.bp.LocalDate

@Suppress("REDUNDANT_ELSE_IN_WHEN")
class CustomerJsonAdapter(
        moshi: Moshi
) : JsonAdapter<Customer>() {
    /**
     * The selectName result is the index in this table, and indexes 1 to 10 map to mask bits 1 to
     * 10.
     */
    private val options: JsonReader.Options = JsonReader.Options.of("id", "firstname", "lastname",
            "birthdate", "customerType", "tenant", "tenantUsers", "customerAddresses",
            "customerStatuses", "status", "paymentToken")
    /**
     * This adapter is for the object type Long, so id may read as null.
     */
    private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
            emptySet(), "id")
    private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
            emptySet(), "firstname")
    private val nullableLocalDateAdapter: JsonAdapter<LocalDate?> = moshi.adapter(LocalDate::class.java,
            emptySet(), "birthdate")
    private val nullableCustomerTypeAdapter: JsonAdapter<CustomerType?> =
            moshi.adapter(CustomerType::class.java, emptySet(), "customerType")
    private val nullableTenantAdapter: JsonAdapter<Tenant?> = moshi.adapter(Tenant::class.java,
            emptySet(), "tenant")
    /**
     * Moshi needs the parameterized List type to find the element adapter. Because the adapter is
     * typed non-null, a JSON null list is rejected in fromJson.
     */
    private val listOfTenantUserAdapter: JsonAdapter<List<TenantUser>> = moshi.adapter(Types.newParameterizedType(List::class.java,
            TenantUser::class.java), emptySet(), "tenantUsers")
    /**
     * Of the three lists, only customerAddresses accepts a JSON null.
     */
    private val nullableListOfCustomerAddressAdapter: JsonAdapter<List<CustomerAddress>?> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CustomerAddress::class.java), emptySet(),
                    "customerAddresses")
    private val listOfCustomerStatusAdapter: JsonAdapter<List<CustomerStatus>> =
            moshi.adapter(Types.newParameterizedType(List::class.java, CustomerStatus::class.java), emptySet(),
                    "customerStatuses")

    /**
     * Caches the reflective defaults constructor after the first read that lacks a property;
     * volatile so other threads see the stored value.
     */
    @Volatile
    private var constructorRef: Constructor<Customer>? = null

    override fun toString(): String = buildString {
        append("GeneratedJsonAdapter(").append("Customer").append(')')
    }

    override fun fromJson(reader: JsonReader): Customer {
        reader.beginObject()
        // All bits start set, and case n clears bit n even when the value is null, so a bit still
        // set after the loop marks an absent property.
        var mask = -1
        var id: Long? = null
        var firstname: String? = null
        var lastname: String? = null
        var birthdate: LocalDate? = null
        var customerType: CustomerType? = null
        var tenant: Tenant? = null
        var tenantUsers: List<TenantUser>? = null
        var customerAddresses: List<CustomerAddress>? = null
        var customerStatuses: List<CustomerStatus>? = null
        var status: String? = null
        var paymentToken: String? = null
        while (reader.hasNext()) {
            when (reader.selectName(options)) {
                -1 -> {
                    reader.skipName()
                    // An unknown name is skipped together with its value.
                    reader.skipValue()
                }
                // id clears no mask bit, so an absent id simply stays null.
                0 -> id = nullableLongAdapter.fromJson(reader)
                1 -> {
                    firstname = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffd.toInt()
                }
                2 -> {
                    lastname = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffffb.toInt()
                }
                3 -> {
                    birthdate = nullableLocalDateAdapter.fromJson(reader)
                    mask = mask and 0xfffffff7.toInt()
                }
                4 -> {
                    customerType = nullableCustomerTypeAdapter.fromJson(reader)
                    mask = mask and 0xffffffef.toInt()
                }
                5 -> {
                    tenant = nullableTenantAdapter.fromJson(reader)
                    mask = mask and 0xffffffdf.toInt()
                }
                6 -> {
                    // An explicit null list throws, while an absent list leaves bit 6 set so that
                    // its default is used.
                    tenantUsers = listOfTenantUserAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tenantUsers",
                            "tenantUsers", reader)
                    mask = mask and 0xffffffbf.toInt()
                }
                7 -> {
                    customerAddresses = nullableListOfCustomerAddressAdapter.fromJson(reader)
                    mask = mask and 0xffffff7f.toInt()
                }
                8 -> {
                    customerStatuses = listOfCustomerStatusAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
                            "customerStatuses", "customerStatuses", reader)
                    mask = mask and 0xfffffeff.toInt()
                }
                9 -> {
                    status = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffdff.toInt()
                }
                10 -> {
                    paymentToken = nullableStringAdapter.fromJson(reader)
                    mask = mask and 0xfffffbff.toInt()
                }
            }
        }
        reader.endObject()
        // Equal only when bits 1 to 10 are all clear. The bits for tenantUsers and
        // customerStatuses are cleared only after non-null reads, so these !! hold. Example: a
        // body with only id 5 and firstname gives 0xfffffffd and takes the else branch.
        return if (mask == 0xfffff801.toInt()) {
            Customer(id, firstname, lastname, birthdate, customerType, tenant, tenantUsers!!,
                    customerAddresses, customerStatuses!!, status, paymentToken)
        } else {
            // Some optional fields are absent: use the synthetic defaults constructor
            val localConstructor: Constructor<Customer> = this.constructorRef ?:
            Customer::class.java.getDeclaredConstructor(Long::class.javaObjectType, String::class.java,
                    String::class.java, LocalDate::class.java, CustomerType::class.java,
                    Tenant::class.java, List::class.java, List::class.java,
                    List::class.java, String::class.java, String::class.java,
                    Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
            // The lookup just above passes raw List classes because generic element types are
            // erased at runtime. Every set mask bit makes the constructor use a default in place
            // of the null local, and the last null fills the DefaultConstructorMarker slot.
            localConstructor.newInstance(id, firstname, lastname, birthdate, customerType, tenant,
                    tenantUsers, customerAddresses, customerStatuses, status, paymentToken, mask,
                    null)
        }
    }

    override fun toJson(writer: JsonWriter, value_: Customer?) {
        // A null value_ throws NullPointerException; writing a nullable Customer needs the adapter
        // wrapped with nullSafe().
        Objects.requireNonNull<Customer>(
            value_, "value_ was null! Wrap in .nullSafe() to write nullable values.").let {
        writer.beginObject()
        writer.name("id")
        nullableLongAdapter.toJson(writer, it.id)

        writer.name("firstname")
        nullableStringAdapter.toJson(writer, it.firstname)

        writer.name("lastname")
        nullableStringAdapter.toJson(writer, it.lastname)

        writer.name("birthdate")
        nullableLocalDateAdapter.toJson(writer, it.birthdate)

        writer.name("customerType")
    nullableCustomerTypeAdapter.toJson(writer, it.customerType)

        writer.name("tenant")
        nullableTenantAdapter.toJson(writer, it.tenant)

        writer.name("tenantUsers")
        // tenantUsers and customerStatuses go through non-null adapters, while customerAddresses
        // may be written as null.
        listOfTenantUserAdapter.toJson(writer, it.tenantUsers)

        writer.name("customerAddresses")
        nullableListOfCustomerAddressAdapter.toJson(writer, it.customerAddresses)

        writer.name("customerStatuses")
        listOfCustomerStatusAdapter.toJson(writer, it.customerStatuses)

        writer.name("status")
        nullableStringAdapter.toJson(writer, it.status)

        writer.name("paymentToken")
        nullableStringAdapter.toJson(writer, it.paymentToken)

        // The object closes after paymentToken, so the output has the same property order as the
        // options table.
        writer.endObject()
        }
    }
}
