/*
 * Reads an Optional as a nullable value or as a presence flag.
 */
package at.upstream.common

fun <T> Optional<T>.getOrNull(): T? {
    return if (this is Optional.Present) value else null
}

fun <T> Optional<T>.isPresent(): Boolean {
    return this is Optional.Present
}
