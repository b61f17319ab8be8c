/*
 * Converts TenantUser objects to and from JSON objects with Moshi. fromJson matches each key
 * against the options table, decodes its value with the matching per-type adapter field, and
 * clears one bit of a mask for each of the 18 properties it sees; toJson writes all 18 properties
 * in a fixed order. When every property was read, the primary constructor is called. Otherwise a
 * reflected constructor that takes the mask is looked up once, cached in constructorRef, and lets
 * TenantUser apply its defaults to the missing properties.
 */
package at.upstream.citymobil.api.model.user.model

import at.upstream.citymobil.api.model.user.model.cardtype.UserCard
import at.upstream.citymobil.api.model.user.model.vehicle.Vehicle
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

/**
 * Every delegate adapter is resolved from the given Moshi once, at construction, and reused for
 * each call.
 */
class TenantUserJsonAdapter(
  moshi: Moshi
) : JsonAdapter<TenantUser>() {
  /**
   * Caches the reflected defaults constructor; a concurrent first call may look it up twice, which
   * only repeats the same lookup.
   */
  @Volatile
  private var constructorRef: Constructor<TenantUser>? = null

  /**
   * selectName returns the position of a key in this list, so the order here must match the
   * numbered branches in fromJson and the bit cleared in each.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "firstname", "lastname",
      "username", "notificationEmail", "password", "isActive", "tenant", "notificationMSISDN",
      "vehicles", "tenantUserCards", "tenantUserPaymentOptions", "subscriptions", "enforcePwdChange",
      "status", "tenantTerms", "refreshToken", "customerId")

  /**
   * Reads a primitive long, so a JSON null has no value to map to and fromJson turns it into an
   * error.
   */
  private val longAdapter: JsonAdapter<Long> = moshi.adapter(Long::class.javaPrimitiveType,
      emptySet(), "id")

  /**
   * Shared by every nullable String property; only customerId uses the non-null stringAdapter.
   */
  private val nullableStringAdapter: JsonAdapter<String?> = moshi.adapter(String::class.java,
      emptySet(), "firstname")

  private val booleanAdapter: JsonAdapter<Boolean> = moshi.adapter(Boolean::class.javaPrimitiveType,
      emptySet(), "isActive")

  private val nullableTenantAdapter: JsonAdapter<Tenant?> = moshi.adapter(Tenant::class.java,
      emptySet(), "tenant")

  private val listOfVehicleAdapter: JsonAdapter<List<Vehicle>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Vehicle::class.java), emptySet(),
          "vehicles")

  /**
   * Serves both tenantUserCards and tenantUserPaymentOptions, since both are lists of UserCard.
   */
  private val listOfUserCardAdapter: JsonAdapter<List<UserCard>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, UserCard::class.java), emptySet(),
          "tenantUserCards")

  /**
   * Subscription elements have no declared type, so they come back as whatever untyped values
   * Moshi builds for Any.
   */
  private val listOfAnyAdapter: JsonAdapter<List<Any>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Any::class.java), emptySet(),
          "subscriptions")

  private val nullableBooleanAdapter: JsonAdapter<Boolean?> = moshi.adapter(Boolean::class.javaObjectType,
      emptySet(), "enforcePwdChange")

  private val nullableTenantTermsAdapter: JsonAdapter<TenantTerms?> =
      moshi.adapter(TenantTerms::class.java, emptySet(), "tenantTerms")

  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "customerId")

  override fun toString(): String = buildString(32) {
    append("GeneratedJsonAdapter(").append("TenantUser").append(')')
  }

  override fun fromJson(reader: JsonReader): TenantUser {
    // id and isActive start as 0 and false rather than null because the defaults constructor takes
    // primitives; the mask bit, not this value, decides whether the default replaces it.
    var id: Long? = 0L
    var firstname: String? = null
    var lastname: String? = null
    var username: String? = null
    var notificationEmail: String? = null
    var password: String? = null
    var isActive: Boolean? = false
    var tenant: Tenant? = null
    var notificationMSISDN: String? = null
    var vehicles: List<Vehicle>? = null
    var tenantUserCards: List<UserCard>? = null
    var tenantUserPaymentOptions: List<UserCard>? = null
    var subscriptions: List<Any>? = null
    var enforcePwdChange: Boolean? = null
    var status: String? = null
    var tenantTerms: TenantTerms? = null
    var refreshToken: String? = null
    var customerId: String? = null
    // Each property read clears its bit; unset bits tell the constructor which defaults to apply
    var mask0 = -1

    reader.beginObject()
    while (reader.hasNext()) {
      // Unknown keys give -1, reach the else branch and are skipped with their values; a repeated
      // key overwrites the earlier value and clears an already clear bit.
      when (reader.selectName(options)) {
        0 -> {
          // An explicit JSON null for a non-null property throws, naming the property, instead of
          // falling back to its default.
          id = longAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A key present with null still clears its bit, so the property keeps null rather than
          // receiving its default value.
          firstname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        2 -> {
          lastname = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffb.toInt()
        }
        3 -> {
          username = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffff7.toInt()
        }
        4 -> {
          notificationEmail = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffef.toInt()
        }
        5 -> {
          password = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffffdf.toInt()
        }
        6 -> {
          isActive = booleanAdapter.fromJson(reader) ?: throw Util.unexpectedNull("isActive",
              "isActive", reader)
          mask0 = mask0 and 0xffffffbf.toInt()
        }

        7 -> {
          tenant = nullableTenantAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffff7f.toInt()
        }
        8 -> {
          notificationMSISDN = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffeff.toInt()
        }
        9 -> {
          // vehicles, the two card lists, subscriptions and customerId are likewise rejected when
          // null but defaulted when absent.
          vehicles = listOfVehicleAdapter.fromJson(reader) ?: throw Util.unexpectedNull("vehicles",
              "vehicles", reader)
          mask0 = mask0 and 0xfffffdff.toInt()
        }

        10 -> {
          tenantUserCards = listOfUserCardAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("tenantUserCards", "tenantUserCards", reader)
          mask0 = mask0 and 0xfffffbff.toInt()
        }

        11 -> {
          tenantUserPaymentOptions = listOfUserCardAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("tenantUserPaymentOptions", "tenantUserPaymentOptions",
                  reader)
          mask0 = mask0 and 0xfffff7ff.toInt()
        }

        12 -> {
          subscriptions = listOfAnyAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("subscriptions", "subscriptions", reader)
          mask0 = mask0 and 0xffffefff.toInt()
        }

        13 -> {
          enforcePwdChange = nullableBooleanAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffdfff.toInt()
        }
        14 -> {
          status = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xffffbfff.toInt()
        }
        15 -> {
          tenantTerms = nullableTenantTermsAdapter.fromJson(reader)
          mask0 = mask0 and 0xffff7fff.toInt()
        }
        16 -> {
          refreshToken = nullableStringAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffeffff.toInt()
        }
        17 -> {
          customerId = stringAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("customerId", "customerId", reader)
          mask0 = mask0 and 0xfffdffff.toInt()
        }

        else -> reader.skipName().also { reader.skipValue() }
      }
    }
    reader.endObject()

    // With all 18 properties read, bits 0 through 17 are cleared and the remaining high bits give
    // 0xfffc0000; if only id is missing, bit 0 stays set and the mask is 0xfffc0001.
    if (mask0 == 0xfffc0000.toInt()) {
      // All properties were present: call the primary constructor directly
      return TenantUser(
          id = id as Long,
          firstname = firstname,
          lastname = lastname,
          username = username,
          notificationEmail = notificationEmail,
          password = password,
          isActive = isActive as Boolean,
          tenant = tenant,
          notificationMSISDN = notificationMSISDN,
          vehicles = vehicles as List<Vehicle>,
          tenantUserCards = tenantUserCards as List<UserCard>,
          tenantUserPaymentOptions = tenantUserPaymentOptions as List<UserCard>,
          subscriptions = subscriptions as List<Any>,
          enforcePwdChange = enforcePwdChange,
          status = status,
          tenantTerms = tenantTerms,
          refreshToken = refreshToken,
          customerId = customerId as String
      )
    }

    // Some properties were absent: use the synthetic constructor that fills in defaults
    val localConstructor: Constructor<TenantUser> = this.constructorRef
        ?: TenantUser::class.java.getDeclaredConstructor(Long::class.javaPrimitiveType,
            String::class.java, String::class.java, String::class.java, String::class.java,
            String::class.java, Boolean::class.javaPrimitiveType, Tenant::class.java,
            String::class.java, List::class.java, List::class.java, List::class.java,
            List::class.java, Boolean::class.javaObjectType, String::class.java, TenantTerms::class.java,
            String::class.java, String::class.java, Int::class.javaPrimitiveType,
            Util.DEFAULT_CONSTRUCTOR_MARKER).also { this.constructorRef = it }
    // Arguments follow the declared parameter order, then the mask whose set bits mark properties
    // to default, then null for the constructor marker parameter.
    return localConstructor.newInstance(
        id,
        firstname,
        lastname,
        username,
        notificationEmail,
        password,
        isActive,
        tenant,
        notificationMSISDN,
        vehicles,
        tenantUserCards,
        tenantUserPaymentOptions,
        subscriptions,
        enforcePwdChange,
        status,
        tenantTerms,
        refreshToken,
        customerId,
        mask0,
        null
    )
  }

  /**
   * Writes the fields in the same order as the options table, using the same adapter for each
   * property as fromJson.
   */
  override fun toJson(writer: JsonWriter, value_: TenantUser?) {
    if (value_ == null) {
      // A null top-level value is refused here; callers that need null must wrap this adapter with
      // nullSafe().
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }

    // Every key is written on each call; whether a null property appears in the output depends on
    // the writer's serializeNulls setting.
    writer.beginObject()
    writer.name("id")
    longAdapter.toJson(writer, value_.id)
    writer.name("firstname")
    nullableStringAdapter.toJson(writer, value_.firstname)
    writer.name("lastname")
    nullableStringAdapter.toJson(writer, value_.lastname)
    writer.name("username")
    nullableStringAdapter.toJson(writer, value_.username)
    writer.name("notificationEmail")
    nullableStringAdapter.toJson(writer, value_.notificationEmail)
    writer.name("password")
    nullableStringAdapter.toJson(writer, value_.password)
    writer.name("isActive")
    booleanAdapter.toJson(writer, value_.isActive)
    writer.name("tenant")
    nullableTenantAdapter.toJson(writer, value_.tenant)
    writer.name("notificationMSISDN")
    nullableStringAdapter.toJson(writer, value_.notificationMSISDN)
    writer.name("vehicles")
    listOfVehicleAdapter.toJson(writer, value_.vehicles)
    writer.name("tenantUserCards")
    listOfUserCardAdapter.toJson(writer, value_.tenantUserCards)
    writer.name("tenantUserPaymentOptions")
    // Uses the same UserCard list adapter as tenantUserCards, so both lists serialize identically.
    listOfUserCardAdapter.toJson(writer, value_.tenantUserPaymentOptions)
    writer.name("subscriptions")
    listOfAnyAdapter.toJson(writer, value_.subscriptions)
    writer.name("enforcePwdChange")
    nullableBooleanAdapter.toJson(writer, value_.enforcePwdChange)
    writer.name("status")
    nullableStringAdapter.toJson(writer, value_.status)
    writer.name("tenantTerms")
    nullableTenantTermsAdapter.toJson(writer, value_.tenantTerms)
    writer.name("refreshToken")
    nullableStringAdapter.toJson(writer, value_.refreshToken)
    writer.name("customerId")
    // customerId is non-null in TenantUser, so it is always written as a string value.
    stringAdapter.toJson(writer, value_.customerId)
    writer.endObject()
  }
}
