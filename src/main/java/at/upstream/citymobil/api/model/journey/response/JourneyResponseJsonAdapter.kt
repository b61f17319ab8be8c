/*
 * Converts JourneyResponse to and from JSON with Moshi, using one delegate adapter per property
 * type, each built once from the given Moshi instance. fromJson maps each key to an index through
 * options and reads the value with its delegate. It then clears that index's bit in mask0. When
 * all twelve keys were seen, it calls the primary constructor; otherwise it calls the Kotlin
 * defaults constructor, found once by reflection and cached in constructorRef, and the bits still
 * set in mask0 pick the defaults. toJson writes all twelve properties in the same fixed order.
 */
package at.upstream.citymobil.api.model.journey.response

import at.upstream.citymobil.api.model.location.Feature
import at.upstream.citymobil.api.model.offer.OfferGroup
import at.upstream.citymobil.api.model.tickets.Ticket
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfo
import at.upstream.citymobil.api.model.trafficinfos.TrafficInfoCategory
import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

class JourneyResponseJsonAdapter(moshi: Moshi) : JsonAdapter<JourneyResponse>() {
  /**
   * The position of each name is the index selectName returns: name n matches case n in fromJson
   * and bit 1 shl n in mask0. Reordering or inserting a name must be mirrored in both places.
   */
  private val options: JsonReader.Options = JsonReader.Options.of("id", "journeyId", "start",
      "end", "trips", "nodes", "edges", "offerGroups", "tickets", "trafficInfos",
      "trafficInfoCategories", "scrollContexts")

  /**
   * Non-null String delegate. A JSON null for id is turned into an error in fromJson; it does not
   * fall back to a generated id.
   */
  private val stringAdapter: JsonAdapter<String> = moshi.adapter(String::class.java, emptySet(),
      "id")

  /**
   * javaObjectType asks for the boxed Long, so a JSON null can become a null journeyId. The last
   * argument only names the property in error messages.
   */
  private val nullableLongAdapter: JsonAdapter<Long?> = moshi.adapter(Long::class.javaObjectType,
      emptySet(), "journeyId")

  /**
   * One delegate serves both start and end, because they share the Feature type.
   */
  private val nullableFeatureAdapter: JsonAdapter<Feature?> = moshi.adapter(Feature::class.java,
      emptySet(), "start")

  /**
   * Each list delegate is requested with a parameterized List<T> type, so Moshi resolves the
   * element adapter. Each list property is non-null, so fromJson throws when the list value is
   * JSON null.
   */
  private val listOfTripAdapter: JsonAdapter<List<Trip>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Trip::class.java),
      emptySet(), "trips")

  private val listOfNodeAdapter: JsonAdapter<List<Node>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Node::class.java),
      emptySet(), "nodes")

  private val listOfEdgeAdapter: JsonAdapter<List<Edge>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Edge::class.java),
      emptySet(), "edges")

  private val listOfOfferGroupAdapter: JsonAdapter<List<OfferGroup>> =
      moshi.adapter(Types.newParameterizedType(
          List::class.java, OfferGroup::class.java
      ), emptySet(), "offerGroups")

  private val listOfTicketAdapter: JsonAdapter<List<Ticket>> =
      moshi.adapter(Types.newParameterizedType(
          List::class.java, Ticket::class.java
      ), emptySet(), "tickets")

  private val listOfTrafficInfoAdapter: JsonAdapter<List<TrafficInfo>> =
      moshi.adapter(Types.newParameterizedType(
          List::class.java, TrafficInfo::class.java
      ), emptySet(), "trafficInfos")

  private val listOfTrafficInfoCategoryAdapter: JsonAdapter<List<TrafficInfoCategory>> =
      moshi.adapter(Types.newParameterizedType(
          List::class.java, TrafficInfoCategory::class.java
      ), emptySet(), "trafficInfoCategories")

  private val listOfScrollContextAdapter: JsonAdapter<List<ScrollContext>> =
      moshi.adapter(Types.newParameterizedType(
          List::class.java, ScrollContext::class.java
      ), emptySet(), "scrollContexts")
  
  @Volatile
  private var constructorRef: Constructor<JourneyResponse>? = null

  /**
   * The capacity of 37 is the exact length of the text it builds: 21 characters for the prefix, 15
   * for the class name and 1 for the closing parenthesis.
   */
  override fun toString(): String = buildString(37) {
      append("GeneratedJsonAdapter(").append("JourneyResponse").append(')')
    }

  override fun fromJson(reader: JsonReader): JourneyResponse {
    var trips: List<Trip>? = null
    var nodes: List<Node>? = null
    var edges: List<Edge>? = null
    var offerGroups: List<OfferGroup>? = null
    var tickets: List<Ticket>? = null
    var trafficInfos: List<TrafficInfo>? = null
    var trafficInfoCategories: List<TrafficInfoCategory>? = null
    var scrollContexts: List<ScrollContext>? = null
    // A set bit n means property n has not been read yet. Starting from -1 sets all 32 bits, and
    // only the low twelve are ever cleared.
    var mask0 = -1
    var id: String? = null
    var journeyId: Long? = null
    var start: Feature? = null
    var end: Feature? = null
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        -1 -> {
          // Unknown keys are skipped together with their values, so extra fields from the server
          // do not fail parsing.
          reader.skipName()
          reader.skipValue()
        }
        0 -> {
          // Example: reading id first clears bit 0, which turns mask0 into 0xFFFFFFFE.
          id = stringAdapter.fromJson(reader) ?: throw Util.unexpectedNull("id", "id", reader)
          mask0 = mask0 and 0x00000001.inv()
        }
        1 -> {
          // A nullable property accepts JSON null and still counts as present. An explicit null
          // therefore overrides the default.
          journeyId = nullableLongAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000002.inv()
        }
        2 -> {
          start = nullableFeatureAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000004.inv()
        }
        3 -> {
          end = nullableFeatureAdapter.fromJson(reader)
          mask0 = mask0 and 0x00000008.inv()
        }
        4 -> {
          trips = listOfTripAdapter.fromJson(reader) ?: throw Util.unexpectedNull("trips", "trips",
              reader)
          mask0 = mask0 and 0x00000010.inv()
        }
        5 -> {
          nodes = listOfNodeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("nodes", "nodes",
              reader)
          mask0 = mask0 and 0x00000020.inv()
        }
        6 -> {
          edges = listOfEdgeAdapter.fromJson(reader) ?: throw Util.unexpectedNull("edges", "edges",
              reader)
          mask0 = mask0 and 0x00000040.inv()
        }
        7 -> {
          offerGroups = listOfOfferGroupAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("offerGroups", "offerGroups", reader)
          mask0 = mask0 and 0x00000080.inv()
        }
        8 -> {
          tickets = listOfTicketAdapter.fromJson(reader) ?: throw Util.unexpectedNull("tickets",
              "tickets", reader)
          mask0 = mask0 and 0x00000100.inv()
        }
        9 -> {
          trafficInfos = listOfTrafficInfoAdapter.fromJson(reader) ?: throw Util.unexpectedNull(
              "trafficInfos", "trafficInfos", reader)
          mask0 = mask0 and 0x00000200.inv()
        }
        10 -> {
          trafficInfoCategories = listOfTrafficInfoCategoryAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("trafficInfoCategories", "trafficInfoCategories",
              reader)
          mask0 = mask0 and 0x00000400.inv()
        }
        11 -> {
          scrollContexts = listOfScrollContextAdapter.fromJson(reader)
              ?: throw Util.unexpectedNull("scrollContexts", "scrollContexts", reader)
          mask0 = mask0 and 0x00000800.inv()
        }
      }
    }
    reader.endObject()
    // All twelve properties were read: use the primary constructor directly
    if (mask0 == 0xfffff000.toInt()) {
      // The casts only drop nullability. The full mask shows that id and every list were assigned,
      // and each of those branches throws instead of storing null.
      @Suppress("UNCHECKED_CAST")
      return JourneyResponse(
        id = id as String,
        journeyId = journeyId,
        start = start,
        end = end,
        trips = trips as List<Trip>,
        nodes = nodes as List<Node>,
        edges = edges as List<Edge>,
        offerGroups = offerGroups as List<OfferGroup>,
        tickets = tickets as List<Ticket>,
        trafficInfos = trafficInfos as List<TrafficInfo>,
        trafficInfoCategories = trafficInfoCategories as List<TrafficInfoCategory>,
        scrollContexts = scrollContexts as List<ScrollContext>
      )
    } else {
      // Some properties are missing: the synthetic defaults constructor fills them in
      val localConstructorRef: Constructor<JourneyResponse> = this.constructorRef
          ?: JourneyResponse::class.java.getDeclaredConstructor(String::class.java,
          Long::class.javaObjectType, Feature::class.java, Feature::class.java,
          List::class.java, List::class.java, List::class.java,
          List::class.java, List::class.java, List::class.java, List::class.java,
          List::class.java, Integer.TYPE, Util.DEFAULT_CONSTRUCTOR_MARKER).also {
            // The handle is stored so that the reflective lookup runs once per adapter instance.
            this.constructorRef = it
          }
      // Arguments follow the constructor's parameter order, and mask0 tells it which ones to
      // ignore and replace with defaults. Example: if only id and trips arrived, mask0 is
      // 0xFFFFFFEE; id and trips are used, and every other property takes its default. The
      // trailing null fills the marker parameter.
      return localConstructorRef.newInstance(
        id,
        journeyId,
        start,
        end,
        trips,
        nodes,
        edges,
        offerGroups,
        tickets,
        trafficInfos,
        trafficInfoCategories,
        scrollContexts,
        mask0,
        null
      )
    }
  }

  /**
   * Writes the properties in the same order as options. A null value_ is rejected, so a caller
   * that needs to write null must wrap this adapter with nullSafe.
   */
  override fun toJson(writer: JsonWriter, value_: JourneyResponse?) {
    requireNotNull(value_) { "value_ was null! Wrap in .nullSafe() to write nullable values." }
    writer.beginObject()
    writer.name("id")
    stringAdapter.toJson(writer, value_.id)
    writer.name("journeyId")
    // Whether a null journeyId, start or end shows up as JSON null or is left out depends on the
    // writer's serializeNulls setting.
    nullableLongAdapter.toJson(writer, value_.journeyId)
    writer.name("start")
    nullableFeatureAdapter.toJson(writer, value_.start)
    writer.name("end")
    nullableFeatureAdapter.toJson(writer, value_.end)
    writer.name("trips")
    // The lists are never null, so each one is always written, as an empty array when it has no
    // elements.
    listOfTripAdapter.toJson(writer, value_.trips)
    writer.name("nodes")
    listOfNodeAdapter.toJson(writer, value_.nodes)
    writer.name("edges")
    listOfEdgeAdapter.toJson(writer, value_.edges)
    writer.name("offerGroups")
    listOfOfferGroupAdapter.toJson(writer, value_.offerGroups)
    writer.name("tickets")
    listOfTicketAdapter.toJson(writer, value_.tickets)
    writer.name("trafficInfos")
    listOfTrafficInfoAdapter.toJson(writer, value_.trafficInfos)
    writer.name("trafficInfoCategories")
    listOfTrafficInfoCategoryAdapter.toJson(writer, value_.trafficInfoCategories)
    writer.name("scrollContexts")
    listOfScrollContextAdapter.toJson(writer, value_.scrollContexts)
    writer.endObject()
  }
}
