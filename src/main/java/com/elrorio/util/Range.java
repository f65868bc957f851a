/*
 * Keeps a pair of long bounds in a Counter built as new Counter(min, max, true). takeMin and
 * takeMax run under the object lock; each returns the counter's current value and then calls
 * increment or decrement on it. Equality, hash and text all come from the counter, so two Ranges
 * are equal exactly when their counters are.
 */
package com.elrorio.util;

import java.io.Serializable;

public final class Range implements Serializable {
  private Counter counter;

  public Range(long min, long max) {
    super();
    this.counter = new Counter(min, max, true);
  }

  public Range(Range range) {
    // The copy gets its own Counter built from the two bounds, so later takes on either range do
    // not touch the other.
    this(range.getMin(), range.getMax());
  }

  public long getMin() {
    return this.counter.getMin();
  }

  public long getMax() {
    return this.counter.getMax();
  }

  public synchronized long takeMin() {
    long value = this.counter.getValue();
    this.counter.increment();
    return value;
  }

  public synchronized long takeMax() {
    long value = this.counter.getValue();
    this.counter.decrement();
    return value;
  }

  public boolean equals(Object that) {
    int mode = Flags.mode;
    Object candidate = this;
    if(mode == 0) {
      if(candidate == that) {
        return true;
      }

      candidate = that;
    }

    if(candidate != null) {
      Object other = this.getClass();
      if(mode == 0) {
        // The classes must match exactly; then the counters decide.
        if(!other.equals(that.getClass())) {
          return false;
        }

        other = that;
      }

      Range range = (Range)other;
      boolean same = this.counter.equals(range.counter);
      if(mode == 0) {
        if(!same) {
          return false;
        }

        same = true;
      }

      return same;
    }

    return false;
  }

  public int hashCode() {
    return this.counter.hashCode();
  }

  public String toString() {
    return this.counter.toString();
  }
}
