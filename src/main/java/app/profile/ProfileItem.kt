/*
 * One profile row: navigation key, displayed name and optional description.
 */
package app.profile

data class ProfileItem(val key: Int, val name: String, val contentDescription: String? = null)
