/*
 * Shares one writer per PrintStream, with a reference count. get returns the single STDOUT writer
 * for System.out. For any other stream it creates a writer and stores it in WRITERS, or adds a
 * reference to the writer already stored. close drops a reference and closes the stream once the
 * count reaches zero. write prints a line only while the count is above zero.
 */
package com.elrorio.util;

import java.io.PrintStream;
import java.util.HashMap;
import java.util.Map;

class StreamWriter {
  private static final StreamWriter STDOUT;
  private static final Map WRITERS;
  private final PrintStream stream;
  /**
   * Starts at 1 for the caller that created the writer; each later get adds one and each close
   * takes one away.
   */
  private int refCount;

  static {
    STDOUT = new StreamWriter(System.out);
    WRITERS = new HashMap();
  }

  /**
   * Synchronized on the class, so two threads cannot both create a writer for the same stream.
   */
  public static synchronized StreamWriter get(PrintStream stream) {
    Checks.notNull(stream);
    if(stream == System.out) {
      return StreamWriter.STDOUT;
    }

    Map writers = StreamWriter.WRITERS;
    int mode = Flags.mode;
    if(mode == 0) {
      if(!writers.containsKey(stream)) {
        StreamWriter created = new StreamWriter(stream);
        StreamWriter.WRITERS.put(stream, created);
        return created;
      }

      writers = StreamWriter.WRITERS;
    }

    StreamWriter existing = (StreamWriter)writers.get(stream);
    existing.acquire();
    return existing;
  }

  private StreamWriter(PrintStream stream) {
    super();
    this.stream = stream;
    this.refCount = 1;
  }

  private synchronized void acquire() {
    this.refCount = this.refCount + 1;
  }

  private synchronized void release() {
    this.refCount = this.refCount - 1;
  }

  public synchronized void write(String line) {
    int mode = Flags.mode;
    StreamWriter current = this;
    if(mode == 0) {
      if(current.isClosed()) {
        return;
      }

      current = this;
    }

    current.stream.println(line);
  }

  public synchronized void close() {
    int mode = Flags.mode;
    StreamWriter current = this;
    if(mode == 0) {
      // STDOUT returns before release, so its count never falls and System.out is never closed
      // here.
      if(current == StreamWriter.STDOUT) {
        return;
      }

      this.release();
      current = this;
    }

    if(mode == 0) {
      if(current.refCount != 0) {
        return;
      }

      current = this;
    }

    current.stream.close();
  }

  public synchronized boolean isClosed() {
    int count = this.refCount;
    if(Flags.mode == 0) {
      // A count of zero means closed.
      count = count == 0 ? 1 : 0;
    }

    return (count & 1) != 0;
  }

  public PrintStream getStream() {
    return this.stream;
  }
}
