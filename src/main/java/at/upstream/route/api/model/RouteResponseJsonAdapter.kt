/*
 * Converts a RouteResponse to and from a JSON object and hands each element of routes to the Route
 * adapter that Moshi resolves. fromJson records in mask0 which of the two defaulted fields were
 * read. It then calls either the plain constructor or the cached synthetic defaults constructor.
 * toJson writes both names every time.
 */
package at.upstream.route.api.model

import com.squareup.moshi.JsonAdapter
import com.squareup.moshi.JsonReader
import com.squareup.moshi.JsonWriter
import com.squareup.moshi.Moshi
import com.squareup.moshi.Types
import com.squareup.moshi.internal.Util
import java.lang.reflect.Constructor

public class RouteResponseJsonAdapter(
  moshi: Moshi
) : JsonAdapter<RouteResponse>() {
  private val options: JsonReader.Options = JsonReader.Options.of("routes", "relatedRoutes")

  private val listOfRouteAdapter: JsonAdapter<List<Route>> =
      moshi.adapter(Types.newParameterizedType(List::class.java, Route::class.java), emptySet(),
      "routes")

  private val nullableRelatedRoutesAdapter: JsonAdapter<RelatedRoutes?> =
      moshi.adapter(RelatedRoutes::class.java, emptySet(), "relatedRoutes")

  @Volatile
  private var constructorRef: Constructor<RouteResponse>? = null

  override fun fromJson(reader: JsonReader): RouteResponse {
    var routes: List<Route>? = null
    var relatedRoutes: RelatedRoutes? = null
    // All bits stay set until a property is read; bit 0 belongs to routes and bit 1 to
    // relatedRoutes.
    var mask0 = -1
    reader.beginObject()
    while (reader.hasNext()) {
      when (reader.selectName(options)) {
        0 -> {
          // "routes": null throws, while a missing routes key falls back to an empty list.
          routes = listOfRouteAdapter.fromJson(reader) ?: throw Util.unexpectedNull("routes",
              "routes", reader)
          mask0 = mask0 and 0xfffffffe.toInt()
        }
        1 -> {
          // A JSON null is allowed here and still counts as read, which matches the null default.
          relatedRoutes = nullableRelatedRoutesAdapter.fromJson(reader)
          mask0 = mask0 and 0xfffffffd.toInt()
        }
        -1 -> {
          // Unknown name, skip it.
          reader.skipName()
          reader.skipValue()
        }
      }
    }
    reader.endObject()
    // 0xfffffffc has bits 0 and 1 cleared, so it matches only when both keys were present.
    if (mask0 == 0xfffffffc.toInt()) {
      // All parameters with defaults are set, invoke the constructor directly
      @Suppress("UNCHECKED_CAST")
      return RouteResponse(
          routes = routes as List<Route>,
          relatedRoutes = relatedRoutes
      )
    } else {
      // Reflectively invoke the synthetic defaults constructor
      @Suppress("UNCHECKED_CAST")
      val localConstructor: Constructor<RouteResponse> = this.constructorRef ?:
          RouteResponse::class.java.getDeclaredConstructor(List::class.java,
          RelatedRoutes::class.java, Int::class.javaPrimitiveType, Util.DEFAULT_CONSTRUCTOR_MARKER)
              .also { this.constructorRef = it }
      // Each set bit tells the defaults constructor to fill that parameter. For {}, bits 0 and 1
      // stay set, which gives an empty routes list and a null relatedRoutes.
      return localConstructor.newInstance(
          routes,
          relatedRoutes,
          mask0,
          null
      )
    }
  }

  /**
   * A null RouteResponse throws unless this adapter is wrapped with nullSafe().
   */
  override fun toJson(writer: JsonWriter, value_: RouteResponse?) {
    if (value_ == null) {
      throw NullPointerException("value_ was null! Wrap in .nullSafe() to write nullable values.")
    }
    writer.beginObject()
    writer.name("routes")
    listOfRouteAdapter.toJson(writer, value_.routes)
    writer.name("relatedRoutes")
    nullableRelatedRoutesAdapter.toJson(writer, value_.relatedRoutes)
    writer.endObject()
  }

  /**
   * The capacity of 35 is the exact length of GeneratedJsonAdapter(RouteResponse): 21 + 13 + 1
   * characters.
   */
  override fun toString(): String = buildString(35) {
      append("GeneratedJsonAdapter(").append("RouteResponse").append(')') }
}
