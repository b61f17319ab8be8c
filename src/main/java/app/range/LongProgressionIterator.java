/*
 * Iterates a long progression from a start value toward last, counting up when step is positive
 * and down otherwise. If the start already lies past last, hasNext is false from the start.
 * Iteration ends only on the value that equals last.
 */
package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.LongIterator;

/**
 * An iterator over a progression of values of type `Long`.
 */
public final class LongProgressionIterator extends LongIterator {

  public final long last;
  public boolean hasRemaining;
  public long nextValue;
  public final long step;

  public LongProgressionIterator(long value, long last, long step) {
    this.step = step;
    this.last = last;
    this.hasRemaining = step > 0 ? value <= last : value >= last;
    this.nextValue = !hasRemaining ? last : value;
  }

  @Override public boolean hasNext() {
    return hasRemaining;
  }

  @Override public long nextLong() {
    long value = nextValue;
    // Reaching last clears hasRemaining, and any further call throws NoSuchElementException. For
    // example, (1, 5, 2) yields 1, 3, 5.
    if (value == last) {
      if (!hasRemaining) throw new NoSuchElementException();
      hasRemaining = false;
    }
    else {
      nextValue += step;
    }
    return value;
  }
}
