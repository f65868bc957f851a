/*
 * Writes log lines to a PrintStream through a StreamWriter and drops messages by level. Each line
 * can start with a timestamp and the level name. log and every method that reads or changes the
 * level are synchronized on the logger, so error, warn, info and logException all pass through log
 * under one lock. The format fragments are decoded once in the static block, and Flags.mode, read
 * at each call, chooses which checks and prefixes log applies.
 */
package com.elrorio.util;

import java.io.PrintStream;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.Date;

public class Logger {
  private final StreamWriter writer;
  private Level level;
  private boolean showLevel;
  private boolean showTimestamp;
  /**
   * Decoded fragments: [2] is the timestamp pattern, [3] and [4] surround an exception's class
   * name and message, and [0] and [1] surround the level in toString.
   */
  private static final String[] strings;

  static {
    // Each string is stored XOR-masked with a repeating five-value key.
    String[] decoded = new String[5];
    String[] encoded = {"", "", "", "", ""};
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: {
            key = 50;
            break;
          }
          case 1: {
            key = 91;
            break;
          }
          case 2: {
            key = 57;
            break;
          }
          case 3: {
            key = 56;
            break;
          }
          default: {
            key = 124;
          }
        }
        chars[i] = (char)(chars[i] ^ key);
      }
      decoded[index] = new String(chars).intern();
    }

    strings = decoded;
  }

  public Logger(Level level, PrintStream stream) {
    super();
    this.showLevel = true;
    this.showTimestamp = true;
    // Both arguments pass Checks.notNull before either is stored.
    Checks.notNull(level);
    Checks.notNull(stream);
    this.level = level;
    this.writer = StreamWriter.get(stream);
  }

  public Logger(PrintStream stream) {
    // With no level given, the logger starts at DEBUG.
    this(Level.DEBUG, stream);
  }

  public synchronized void release() {
    this.writer.close();
  }

  public synchronized boolean isClosed() {
    return this.writer.isClosed();
  }

  public synchronized Level getLevel() {
    return this.level;
  }

  public synchronized void setLevel(Level level) {
    Checks.notNull(level);
    this.level = level;
  }

  public synchronized void log(Level logLevel, String message) {
    // Flags.mode is copied into a local, so every branch below sees the same value even if the
    // field changes during the call.
    int mode = Flags.mode;
    Checks.notNull(logLevel);
    // check is reused three times: first it is 1 when the writer is closed, then 1 for a DEBUG
    // message, and last it holds the result of comparing the logger's level with the message
    // level.
    int check = this.isClosed() ? 1 : 0;
    if(mode == 0) {
      if(check != 0) {
        return;
      }

      // With mode 0, a DEBUG message ends the call here, whatever level the logger is set to.
      check = logLevel.equals(Level.DEBUG) ? 1 : 0;
    }

    if(mode == 0) {
      if(check != 0) {
        return;
      }

      check = this.level.compareTo(logLevel);
    }

    // A negative compareTo, meaning the logger's level orders before the message level, drops the
    // message.
    if(check < 0) {
      return;
    }

    String line = "";
    boolean enabled = this.showTimestamp;
    if(mode == 0) {
      if(enabled) {
        // The current time is formatted with the decoded pattern strings[2] and followed by one
        // space.
        Date now = new Date(System.currentTimeMillis());
        DateFormat format = new SimpleDateFormat(Logger.strings[2]);
        String timestamp = format.format(now);
        line = line + timestamp + " ";
      }

      if(mode != 0) {
        this.writer.write(line);
        return;
      }

      enabled = this.showLevel;
    }

    // The level's toString and a space come next, so a full line reads timestamp, level, message,
    // each separated by one space.
    if(enabled) {
      line = line + logLevel + " ";
    }

    line += message;
    // The line goes to the writer whole; this method appends no line separator.
    this.writer.write(line);
  }

  public synchronized void error(String message) {
    this.log(Level.ERROR, message);
  }

  public synchronized void warn(String message) {
    this.log(Level.WARN, message);
  }

  public synchronized void info(String message) {
    this.log(Level.INFO, message);
  }

  public synchronized void logException(Exception exception) {
    // A null exception is ignored. Otherwise the exception is logged at INFO, so it appears only
    // when INFO passes the level check.
    if(exception == null) {
      return;
    }
    else {
      this.info(Logger.strings[3] + exception.getClass().getName() + Logger.strings[4] + exception.getMessage());
      return;
    }
  }

  public PrintStream getStream() {
    return this.writer.getStream();
  }

  public synchronized String toString() {
    return Logger.strings[0] + this.level.toString() + Logger.strings[1];
  }

  public boolean isShowLevel() {
    return this.showLevel;
  }

  public boolean isShowTimestamp() {
    return this.showTimestamp;
  }

  public void setShowLevel(boolean showLevel) {
    this.showLevel = showLevel;
  }

  public void setShowTimestamp(boolean showTimestamp) {
    this.showTimestamp = showTimestamp;
  }
}
