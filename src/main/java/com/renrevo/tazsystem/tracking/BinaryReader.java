/*
 * Reads little-endian ints and doubles from the wrapped stream, which is the opposite byte order
 * to DataInputStream. All other reads go straight through FilterInputStream.
 */
package com.renrevo.tazsystem.tracking;

import java.io.EOFException;
import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public final class BinaryReader extends FilterInputStream {
  public BinaryReader(InputStream in) {
    super(in);
  }
  /**
   * The first byte read is the least significant. Each value is shifted left then unsigned right,
   * which places its low 8 bits in position, so bytes 01 00 00 00 give 1.
   */
  public final int readInt() throws IOException {
      final int ch1 = in.read();
      final int ch2 = in.read();
      final int ch3 = in.read();
      final int ch4 = in.read();
      // End of stream is recognised when the fourth read returns -1.
      if (ch4 == -1) {
          throw new EOFException();
      }
      return (int) ((((ch1 << 24) >>> 24) + ((ch2 << 24) >>> 16) + ((ch3 << 24) >>> 8) + (((ch4 << 24)))));
  }
  public final double readDouble() throws IOException {
      final long ch1 = in.read();
      final long ch2 = in.read();
      final long ch3 = in.read();
      final long ch4 = in.read();
      final long ch5 = in.read();
      final long ch6 = in.read();
      final long ch7 = in.read();
      final long ch8 = in.read();
      if (ch8 == -1L) {
          throw new EOFException();
      }
      // Uses the same layout over 64 bits: ch1 fills bits 0–7 and ch8 fills bits 56–63. The
      // assembled bits are then reinterpreted as an IEEE 754 double.
      return
          Double.longBitsToDouble
              (((ch1 << 56) >>> 56) +
               ((ch2 << 56) >>> 48) +
               ((ch3 << 56) >>> 40) +
               ((ch4 << 56) >>> 32) +
               ((ch5 << 56) >>> 24) +
               ((ch6 << 56) >>> 16) +
               ((ch7 << 56) >>> 8) +
               (ch8 << 56));
  }
}
