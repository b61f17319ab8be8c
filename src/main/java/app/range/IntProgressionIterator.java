package app.range;

import java.util.NoSuchElementException;

import kotlin.collections.IntIterator;

/**
 * An iterator over a progression of values of type `Int`.
 * @property step the number by which the value is incremented on each step.
 */
public final class IntProgressionIterator extends IntIterator {
  public final int last;
  public final int step;
  public boolean hasRemaining;
  public int nextValue;

  public IntProgressionIterator(int value, int last, int step) {
    this.step = step;
    this.last = last;
    // A zero step takes the negative branch. The iterator is empty when value is already past last
    // in the step's direction.
    this.hasRemaining = step > 0 ? value <= last : value >= last;
    // When empty, nextValue is parked on last, so the first nextInt throws.
    this.nextValue = !hasRemaining ? last : value;
  }

  @Override public boolean hasNext() {
    return hasRemaining;
  }

  @Override public int nextInt() {
    int value = nextValue;
    // Stopping relies on equality, so last must be reachable from the start value in whole steps.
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
