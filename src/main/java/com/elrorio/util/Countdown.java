/*
 * Keeps a deadline in wall-clock milliseconds, fixed when the duration is set; getRemaining and
 * isExpired measure against it. await blocks the calling thread in timed waits on the object's own
 * monitor until the deadline passes or cancel is called. It records the waiting thread so that
 * cancel can interrupt it. Because setDuration recomputes the deadline from the current time,
 * calling it restarts the countdown.
 */
package com.elrorio.util;

public final class Countdown {
  private long duration;
  private long deadline;
  private boolean cancelled;
  private Thread waiter;
  /**
   * Failure message handed to Checks.notLess when a negative duration is given.
   */
  private static final String message;

  static {
    // The string is stored XOR-masked with a repeating five-value key.
    char[] chars = "".toCharArray();
    for (int i = 0; i < chars.length; i++) {
      int key;
      switch (i % 5) {
        case 0: {
          key = 42;
          break;
        }
        case 1: {
          key = 17;
          break;
        }
        case 2: {
          key = 23;
          break;
        }
        case 3: {
          key = 87;
          break;
        }
        default: {
          key = 65;
        }
      }
      chars[i] = (char)(chars[i] ^ key);
    }

    message = new String(chars).intern();
  }

  public Countdown(long duration) {
    super();
    this.setDuration(duration);
  }

  public long getDuration() {
    return this.duration;
  }

  public synchronized void setDuration(long duration) {
    // A negative duration is refused here before any field changes.
    Checks.notLess(duration, 0L, Countdown.message);
    this.duration = duration;
    this.deadline = System.currentTimeMillis() + this.duration;
  }

  public long getRemaining() {
    return this.deadline - System.currentTimeMillis();
  }

  public boolean isExpired() {
    long now = System.currentTimeMillis();
    long end = this.deadline;
    // When Flags.mode is zero, the countdown counts as expired only once now is strictly past the
    // deadline; at now == deadline the comparison is 0, so isExpired returns false.
    int comparison = now < end ? -1 : (now == end ? 0 : 1);
    if(Flags.mode == 0) {
      comparison = comparison > 0 ? 1 : 0;
    }

    return (comparison & 1) != 0;
  }

  public synchronized void cancel() {
    // The flag is never cleared, not even by setDuration, so any later await also returns at once.
    this.cancelled = true;
    Thread target = this.waiter;
    if(Flags.mode == 0) {
      if(target == null) {
        return;
      }

      target = this.waiter;
    }

    target.interrupt();
  }

  public synchronized void await() {
    int mode = Flags.mode;
    // Set under the monitor that cancel also takes, so cancel sees either this thread or null.
    this.waiter = Thread.currentThread();
    while(!this.isExpired()) {
      if(mode == 0) {
        if(this.cancelled) {
          break;
        }
      }

      long remaining = this.getRemaining();
      try {
        long delay = remaining;
        if(mode == 0) {
          // wait(0) would block with no timeout, so a remaining time of zero or less becomes a 1
          // ms wait.
          delay = delay > 0L ? remaining : 1L;
        }

        // waiting lets go of the monitor, so setDuration and cancel do not wait for the end
        this.wait(delay);
      }
      catch(InterruptedException interrupted) {
        // Woken early, e.g. by cancel(); the loop checks the state again.
      }

      if(mode != 0) {
        break;
      }
    }
    // a later cancel must not interrupt this thread
    this.waiter = null;
  }
}
