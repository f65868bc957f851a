/*
 * Declares paired read and write operations that turn each Java primitive into bytes at a given
 * offset of an array and back, so every read has a matching write for the same type.
 */
package com.elrorio.util;

public interface ByteCodec
{
boolean readBoolean(byte[] bytes, int offset);
char readChar(byte[] bytes, int offset);
short readShort(byte[] bytes, int offset);
int readInt(byte[] bytes, int offset);
long readLong(byte[] bytes, int offset);
float readFloat(byte[] bytes, int offset);
double readDouble(byte[] bytes, int offset);

byte[] writeBoolean(boolean v, byte[] bytes, int offset);
byte[] writeChar(char v, byte[] bytes, int offset);
byte[] writeShort(short v, byte[] bytes, int offset);
byte[] writeInt(int v, byte[] bytes, int offset);
byte[] writeLong(long v, byte[] bytes, int offset);
byte[] writeFloat(float v, byte[] bytes, int offset);
byte[] writeDouble(double v, byte[] bytes, int offset);
}
