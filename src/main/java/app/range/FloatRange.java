/*
 * Holds an inclusive float range from start to endInclusive. It is empty when start >
 * endInclusive, and also when either bound is NaN, because every comparison with NaN is false. All
 * empty ranges are equal to each other; non-empty ones are equal only when both bounds match under
 * ==.
 */
package app.range;

/**
 * A range of values of type `Float`.
 */
public final class FloatRange implements ClosedRange<Float> {
  public final float start;
  public final float endInclusive;

  public FloatRange(float start, float endInclusive) {
    this.start = start;
    this.endInclusive = endInclusive;
  }

  @Override public boolean lessThanOrEquals(Float a, Float b) {
    return lessThanOrEqual(a, b);
  }

  @Override public Float getEndInclusive() {
    return endInclusive;
  }

  @Override public Float getStart() {
    return start;
  }

  @Override public boolean equals(Object other) {
    return (other instanceof FloatRange) && (isEmpty() && ((FloatRange) other).isEmpty()
        || (this.start == (((FloatRange) other).start) && this.endInclusive == (((FloatRange) other).endInclusive)));
  }

  @Override public int hashCode() {
    // Every empty range hashes to -1 to match equals. A non-empty range 1..2 gives
    // 31*hash(1f)+hash(2f).
    return isEmpty() ? -1 : (31 * Float.valueOf(start).hashCode() + Float.valueOf(endInclusive).hashCode());
  }

  @Override public boolean isEmpty() {
    return !lessThanOrEqual(start, endInclusive);
  }

  public boolean lessThanOrEqual(float a, float b) {
    return a <= b;
  }

  @Override public String toString() {
    return start + ".." + endInclusive;
  }
}
