/*
 * Models a loaded value as success, error or loading, each carrying optional data and an
 * exception. In the companion factories, success with null data falls back to Empty, which also
 * reports SUCCESS status but holds no data, and error always gets a non-null throwable. map and
 * withData keep the kind of state while replacing the data, so a result can be transformed without
 * losing its loading or error state.
 */
package at.upstream.common

/**
 * fallback defaults to data, and value returns it unless overridden; no subclass passes fallback,
 * so for all of them it equals data.
 */
sealed class Resource<T>(
    val status: Status,
    val data: T?,
    val exception: Throwable?,
    val fallback: T? = data
) {

    companion object {
        fun <T> loading(data: T? = null, error: Throwable? = null): Resource<T> = Loading(data, error)
        /**
         * A null error is replaced by an IllegalStateException, so Error.error is never null.
         */
        fun <T> error(error: Throwable?, data: T? = null): Resource<T> = Error(error ?: IllegalStateException("no error provided"), data)
        fun <T> success(data: T?): Resource<T> = if (data != null) Success(data) else Empty()
        fun <T> empty(): Empty<T> = Empty()
    }

    open val value: T? get() = fallback

    val isError: Boolean get() = status == Status.ERROR
    val isLoading: Boolean get() = status == Status.LOADING
    val isSuccess: Boolean get() = status == Status.SUCCESS
    /**
     * Empty has SUCCESS status but null data, so hasData is false for it; Error and Loading give
     * false even when they carry data.
     */
    val hasData: Boolean get() = isSuccess && data != null

    /**
     * Success maps its value, Error and Loading map their value only when it is non-null and keep
     * their error, and Empty stays empty; a Success whose mapped result is null becomes Empty
     * through success().
     */
    fun <R> map(mappingFunction: (T) -> R): Resource<R> = when (this) {
        is Success<T> -> success(mappingFunction(this.value))
        is Error<T> -> error(this.error, value?.let(mappingFunction))
        is Empty<T> -> empty()
        is Loading<T> -> loading(value?.let(mappingFunction), this.error)
    }

    /**
     * The method's own T shadows the class's, so the result may hold another data type; the
     * current data is dropped, Success needs non-null newData, and Success and Empty ignore
     * newException.
     */
    fun <T> withData(newData: T?, newException: Throwable?): Resource<T> {
        return when (this) {
            is Success -> success(newData!!)
            is Error -> error(newException, newData)
            is Empty -> empty()
            is Loading -> loading(newData, newException)
        }
    }

    override fun toString(): String {
        return "Resource(status=$status, data=$data, exception=$exception)"
    }

    enum class Status {
        SUCCESS,
        ERROR,
        LOADING
    }

    class Success<T>(override val value: T) : Resource<T>(Status.SUCCESS, value, null) {
        override fun toString(): String = "✔ $data"
        /**
         * Equality compares only the value, so two Success instances with equal values are equal
         * whatever their type argument.
         */
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Success<*>) return false
            if (value != other.value) return false
            return true
        }
        override fun hashCode(): Int {
            return value?.hashCode() ?: 0
        }
    }

    class Error<T>(val error: Throwable, override val value: T?) : Resource<T>(Status.ERROR, value, error) {
        override fun toString(): String = "❌ $value; error=$error"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Error<*>) return false
            if (error != other.error) return false
            if (value != other.value) return false
            return true
        }
        override fun hashCode(): Int {
            var result = error.hashCode()
            // Hashes the same two fields equals compares, combined with the usual 31 multiplier.
            result = 31 * result + (value?.hashCode() ?: 0)
            return result
        }
    }

    class Loading<T>(override val value: T?, val error: Throwable?) : Resource<T>(Status.LOADING, value, error) {
        override fun toString(): String = "↺ $data"
        override fun equals(other: Any?): Boolean {
            if (this === other) return true
            if (other !is Loading<*>) return false
            if (value != other.value) return false
            if (error != other.error) return false
            return true
        }
        override fun hashCode(): Int {
            var result = value?.hashCode() ?: 0
            result = 31 * result + (error?.hashCode() ?: 0)
            return result
        }
    }

    /**
     * Without an equals override, two Empty instances are equal only when they are the same
     * object, and empty() creates a new one on each call.
     */
    class Empty<T> : Resource<T>(Status.SUCCESS, null, null) {
        override fun toString(): String = "∅"
    }

}
