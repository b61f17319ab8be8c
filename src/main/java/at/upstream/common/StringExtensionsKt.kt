/*
 * Trims whitespace and keeps at most the first 99 characters.
 */
package at.upstream.common

fun String.truncate(): String {
    val trimmed = this.trim()
    return trimmed.substring(0, 99.coerceAtMost(trimmed.length))
}
