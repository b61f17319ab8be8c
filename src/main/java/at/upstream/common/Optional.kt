package at.upstream.common

sealed class Optional<T>(val value: T?) {
    companion object {
        /**
         * A null value always yields None, so this factory never builds a Present holding null.
         */
        fun <T> ofNullable(value: T?): Optional<T> = if (value != null) Present(value) else None()

        fun <T> of(value: T?): Optional<T> = ofNullable(value)
    }

    class Present<T>(value: T) : Optional<T>(value)
    class None<T> : Optional<T>(null)
}
