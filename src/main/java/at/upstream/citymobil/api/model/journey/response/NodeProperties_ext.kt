/*
 * Gives [] lookup of the first attribute with a matching name, or null.
 */
package at.upstream.citymobil.api.model.journey.response

operator fun NodeProperties?.get(attributeKey: String): Attribute? {
  return this?.attributes?.find { it.name == attributeKey }
}
