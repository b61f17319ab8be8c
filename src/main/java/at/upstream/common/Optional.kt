/*
 * Wraps a possibly null value: ofNullable yields Present for a non-null value and Empty for null.
 */
package at.upstream.common

sealed class Optional<T>(val value: T?) {
    companion object {
        fun <T> ofNullable(value: T?): Optional<T> = if (value != null) Present(value) else Empty()
    }

    class Present<T>(value: T) : Optional<T>(value)
    class Empty<T> : Optional<T>(null)
}
