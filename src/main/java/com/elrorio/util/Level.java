/*
 * Defines four fixed logging levels, each a name paired with a rank: ERROR 1, WARN 2, INFO 3,
 * DEBUG 4. The static block unmasks the names and then builds the levels. Hashing and compareTo
 * use only the rank.
 */
package com.elrorio.util;

public final class Level implements Comparable {
  public static final Level ERROR;
  public static final Level WARN;
  public static final Level INFO;
  public static final Level DEBUG;
  /** The level a logger takes when none is set: Logger's own default. */
  public static final Level DEFAULT;
  private String name;
  private int rank;
  /**
   * Unmasked names, in the order of the encoded array, not in rank order.
   */
  private static final String[] strings;

  static {
    // Each string is stored XOR-masked with a repeating five-value key.
    String[] decoded = new String[4];
    String[] encoded = {"", "", "", ""};
    for (int index = 0; index < encoded.length; index++) {
      char[] chars = encoded[index].toCharArray();
      for (int i = 0; i < chars.length; i++) {
        int key;
        switch (i % 5) {
          case 0: {
            key = 19;
            break;
          }
          case 1: {
            key = 49;
            break;
          }
          case 2: {
            key = 108;
            break;
          }
          case 3: {
            key = 55;
            break;
          }
          default: {
            key = 36;
          }
        }
        chars[i] = (char)(chars[i] ^ key);
      }
      decoded[index] = new String(chars).intern();
    }

    strings = decoded;
    // Array index and level differ: index 3 names ERROR, 2 WARN, 0 INFO and 1 DEBUG.
    ERROR = new Level(strings[3], 1);
    WARN = new Level(strings[2], 2);
    INFO = new Level(strings[0], 3);
    DEBUG = new Level(strings[1], 4);
    DEFAULT = DEBUG;
  }

  protected Level(String name, int rank) {
    super();
    // A null name is refused here; the rank is not checked.
    Checks.notNull(name);
    this.rank = rank;
    this.name = name;
  }

  public String getName() {
    return this.name;
  }

  public int getRank() {
    return this.rank;
  }

  public int hashCode() {
    return this.rank;
  }

  public String toString() {
    return this.name;
  }

  /**
   * When Flags.mode is zero, this returns 1 for a higher rank, -1 for a lower one and 0 for an
   * equal one, so ERROR.compareTo(DEBUG) is -1.
   */
  public int compareTo(Object that) {
    Level other = (Level)that;
    int mode = Flags.mode;
    int ownRank = this.rank;
    int otherRank = other.rank;
    if(mode == 0) {
      if(ownRank > otherRank) {
        return 1;
      }

      ownRank = this.rank;
      if(mode != 0) {
        return ownRank;
      }

      otherRank = other.rank;
    }

    if(ownRank < otherRank) {
      return -1;
    }

    return 0;
  }
}
