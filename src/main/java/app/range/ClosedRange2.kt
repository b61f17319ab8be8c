/*
 * Closed range over comparable values, with both bounds inclusive; it is empty when start exceeds
 * endInclusive.
 */
package app.range

interface ClosedRange2<T : Comparable<T>> {

    val start: T

    val endInclusive: T

    fun contains(value: T) =
        value >= start && value <= endInclusive

    fun isEmpty() = start > endInclusive
}
