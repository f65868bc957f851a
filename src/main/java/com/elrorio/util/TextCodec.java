/*
 * Converts between text and bytes: encode turns a String into bytes and decode turns bytes back
 * into a String.
 */
package com.elrorio.util;

public interface TextCodec {
  byte[] encode(String text);

  String decode(byte[] bytes);
}
