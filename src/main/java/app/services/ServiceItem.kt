/*
 * Immutable value that pairs an integer key with a display name and an optional content
 * description.
 */
package app.services

data class ServiceItem(
    val key: Int,
    val name: String,
    val contentDescription: String?,
)
