/*
 * Reads and writes Java primitives as big-endian bytes at a given offset in a caller-supplied
 * array, most significant byte first. Reads mask each byte with 0xFF and shift it into place.
 * Writes take the value apart with unsigned right shifts and narrowing casts. Float and double go
 * through their raw bit patterns via readInt/readLong and writeInt/writeLong. Write methods return
 * the array they were given. No method checks bounds, so a short array throws
 * ArrayIndexOutOfBoundsException.
 */
package com.elrorio.util;

public class BigEndianByteCodec implements ByteCodec {
  /**
   * The codec has no instance fields, so this one instance can serve every caller.
   */
  public static ByteCodec DEFAULT;

  static {
    BigEndianByteCodec.DEFAULT = new BigEndianByteCodec();
  }

  public BigEndianByteCodec() {
    super();
  }

  public boolean readBoolean(byte[] bytes, int offset) {
    byte value = bytes[offset];
    // When Flags.mode is zero, the byte is first folded to 0 or 1, so any nonzero byte reads as
    // true; otherwise only bit 0 decides.
    if(Flags.mode == 0) {
      value = value != 0 ? (byte)1 : (byte)0;
    }

    return (value & 1) != 0;
  }

  public char readChar(byte[] bytes, int offset) {
    int value = bytes[offset];
    char high = (char)((value & 0xFF) << 8);
    value = bytes[offset + 1];
    // The mask stops sign extension of a negative low byte: for bytes 0x12, 0xFF the result is
    // 0x12FF, where an unmasked -1 would OR in 0xFFFF.
    return (char)(high | value & 0xFF);
  }

  public short readShort(byte[] bytes, int offset) {
    int value = bytes[offset];
    short high = (short)((value & 0xFF) << 8);
    value = bytes[offset + 1];
    return (short)(high | value & 0xFF);
  }

  public int readInt(byte[] bytes, int offset) {
    int result = bytes[offset];
    // Byte 0 lands in bits 31-24 and byte 3 in bits 7-0, so bytes 00 00 01 02 give 258.
    result = ((result & 0xFF)) << 24;
    int next = bytes[offset + 1];
    result |= (next & 0xFF) << 16;
    next = bytes[offset + 2];
    result |= (next & 0xFF) << 8;
    next = bytes[offset + 3];
    return result | next & 0xFF;
  }

  public long readLong(byte[] bytes, int offset) {
    int mode = Flags.mode;
    long result = bytes[offset];
    // The masked byte is a long here, so a shift of 56 stays 56; on an int, Java would reduce the
    // shift to 56 & 31, which is 24.
    result = ((result & 255)) << 56;
    long next = bytes[offset + 1];
    result |= (next & 255) << 48;
    next = bytes[offset + 2];
    result |= (next & 255) << 40;
    next = bytes[offset + 3];
    result |= (next & 255) << 32;
    next = bytes[offset + 4];
    result |= (next & 255) << 24;
    next = bytes[offset + 5];
    result |= (next & 255) << 16;
    next = bytes[offset + 6];
    result |= (next & 255) << 8;
    next = bytes[offset + 7];
    result |= next & 255;
    if(mode != 0) {
      Checks.counter = Checks.counter + 1;
    }

    return result;
  }

  public float readFloat(byte[] bytes, int offset) {
    int bits = this.readInt(bytes, offset);
    return Float.intBitsToFloat(bits);
  }

  public double readDouble(byte[] bytes, int offset) {
    long bits = this.readLong(bytes, offset);
    return Double.longBitsToDouble(bits);
  }

  public byte[] writeBoolean(boolean value, byte[] bytes, int offset) {
    int flag = value ? 1 : 0;
    if(Flags.mode == 0) {
      flag = flag != 0 ? 1 : 0;
    }

    bytes[offset] = ((byte)flag);
    return bytes;
  }

  public byte[] writeChar(char value, byte[] bytes, int offset) {
    // Each byte cast keeps only the low 8 bits, so 0x1234 writes 0x12 and then 0x34.
    bytes[offset] = ((byte)(value >>> 8));
    bytes[offset + 1] = ((byte)value);
    return bytes;
  }

  public byte[] writeShort(short value, byte[] bytes, int offset) {
    bytes[offset] = ((byte)(value >>> 8));
    bytes[offset + 1] = ((byte)value);
    return bytes;
  }

  public byte[] writeInt(int value, byte[] bytes, int offset) {
    bytes[offset] = ((byte)(value >>> 24));
    bytes[offset + 1] = ((byte)(value >>> 16));
    bytes[offset + 2] = ((byte)(value >>> 8));
    bytes[offset + 3] = ((byte)value);
    return bytes;
  }

  public byte[] writeLong(long value, byte[] bytes, int offset) {
    int mode = Flags.mode;
    bytes[offset] = ((byte)(value >>> 56));
    bytes[offset + 1] = ((byte)(value >>> 48));
    bytes[offset + 2] = ((byte)(value >>> 40));
    bytes[offset + 3] = ((byte)(value >>> 32));
    bytes[offset + 4] = ((byte)(value >>> 24));
    bytes[offset + 5] = ((byte)(value >>> 16));
    bytes[offset + 6] = ((byte)(value >>> 8));
    bytes[offset + 7] = ((byte)value);
    if(Checks.counter != 0) {
      Flags.mode = mode + 1;
    }

    return bytes;
  }

  public byte[] writeFloat(float value, byte[] bytes, int offset) {
    // floatToIntBits folds every NaN to one canonical pattern before writing.
    int bits = Float.floatToIntBits(value);
    return this.writeInt(bits, bytes, offset);
  }

  public byte[] writeDouble(double value, byte[] bytes, int offset) {
    long bits = Double.doubleToLongBits(value);
    return this.writeLong(bits, bytes, offset);
  }
}
