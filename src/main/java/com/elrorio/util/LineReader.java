/*
 * Filters an input stream into lines, reading one byte at a time and splitting at a terminator
 * sequence, which is CR LF unless another is given. readLine buffers each byte and counts how many
 * terminator characters in a row have matched. Once the whole terminator has matched, it returns
 * the bytes before it, decoded with the named charset or the platform default when the name is
 * null. endOfStream persists across calls, so once the stream ends every later call returns null
 * without reading. Terminator chars are compared with byte values from 0 to 255, so a char above
 * 255 never matches.
 */
package com.elrorio.util;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class LineReader extends FilterInputStream {
  /**
   * Used as given, without a copy, so changing that array afterwards changes where lines split.
   */
  private char[] terminator;
  private boolean terminated;
  private boolean endOfStream;

  public LineReader(InputStream in) {
    super(in);
    char[] defaultTerminator = new char[2];
    defaultTerminator[0] = 13;
    defaultTerminator[1] = 10;
    this.terminator = defaultTerminator;
    this.terminated = false;
    this.endOfStream = false;
  }

  public LineReader(InputStream in, char[] terminator) {
    this(in);
    this.terminator = terminator;
  }

  public boolean isTerminated() {
    return this.terminated;
  }

  public String readLine(String encoding) throws IOException {
    int mode = Flags.mode;
    // Reset on each call, so isTerminated describes only the most recent line.
    this.terminated = false;
    ByteArrayBuilder buffer = new ByteArrayBuilder();
    int matched = 0;
    boolean atEnd = this.endOfStream;
    int scanning;
    if(mode == 0) {
      if(atEnd) {
        return null;
      }

      scanning = 0;
    }
    else {
      scanning = 1;
    }

    while(true) {
      if(scanning != 0) {
        scan: {
          if(!atEnd) {
            int read = this.in.read();
            int current = read;
            int compared = -1;
            int length;
            matchDone: {
              mismatch: {
                if(mode == 0) {
                  if(current == compared) {
                    // read() returned -1; the flag makes every later readLine return null at once.
                    this.endOfStream = true;
                    if(mode == 0) {
                      break scan;
                    }
                  }

                  // Each byte is buffered before it is tested, so a matched terminator ends up in
                  // the buffer and is cut off when the line is built.
                  buffer.append((byte)read);
                  current = this.terminator[matched];
                  if(mode != 0) {
                    break mismatch;
                  }

                  compared = read;
                }

                if(current == compared) {
                  matched++;
                  if(mode == 0) {
                    current = matched;
                    length = this.terminator.length;
                    break matchDone;
                  }
                }

                current = matched;
              }

              // A partial terminator match was broken: restart matching at this byte.
              if(mode == 0) {
                if(current != 0) {
                  matched = 0;
                }

                // For CR CR LF, the second CR fails against LF, resets the count and then matches
                // terminator[0], so the line ends after LF and holds the first CR.
                current = this.terminator[matched];
              }

              length = read;
              if(mode == 0) {
                if(current == length) {
                  matched++;
                }

                current = matched;
                length = this.terminator.length;
              }
            }

            if(current == length) {
              this.terminated = true;
              if(mode == 0) {
                break scan;
              }
            }

            if(mode == 0) {
              scanning = 0;
              continue;
            }
          }
        }

        int count = this.terminated ? 1 : 0;
        byte[] bytes;
        if(mode == 0) {
          if(count != 0) {
            // The returned line leaves out the terminator bytes.
            int lineLength = this.endOfStream ? 1 : 0;
            if(mode == 0) {
              int size;
              int terminatorLength;
              if(lineLength != 0) {
                size = buffer.size();
                terminatorLength = this.terminator.length;
                if(mode == 0) {
                  if(size == terminatorLength) {
                    return null;
                  }

                  size = buffer.size();
                  terminatorLength = this.terminator.length;
                }
              }
              else {
                size = buffer.size();
                terminatorLength = this.terminator.length;
              }

              // For "ab" followed by CR LF, the buffer holds 4 bytes and the line gets 2.
              lineLength = size - terminatorLength;
            }

            bytes = new byte[lineLength];
          }
          else {
            // The stream ended before a terminator, so everything buffered is the last line, with
            // nothing to cut off.
            count = buffer.size();
            // the stream ended with no bytes after the last terminator: no further line
            if(count == 0) {
              return null;
            }
            bytes = new byte[count];
          }
        }
        else {
          bytes = new byte[count];
        }

        // Only the first bytes.length bytes of the builder's array are copied, which leaves out
        // the terminator.
        System.arraycopy(buffer.getBuffer(), 0, bytes, 0, bytes.length);
        String result = encoding;
        if(mode == 0) {
          if(result != null) {
            // An unknown charset name makes this throw UnsupportedEncodingException, which is an
            // IOException.
            return new String(bytes, encoding);
          }

          result = new String(bytes);
        }

        return result;
      }

      atEnd = this.endOfStream;
      scanning = 1;
    }
  }

  public String readLine() throws IOException {
    return this.readLine(null);
  }
}
