/*
 * Range contract over Comparable values that adds an ordering test and an emptiness check.
 */
package app.range;

public interface ClosedRange<T extends Comparable<? super T>> extends ClosedRange2<T> {

  boolean lessThanOrEquals(T a, T b);
  boolean isEmpty();
}
