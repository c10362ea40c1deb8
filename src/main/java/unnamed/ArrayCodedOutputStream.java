/*
 * Serializes protocol-buffer-style fields into a caller-supplied byte array between an offset and
 * a limit. Each field method builds a tag from the field number shifted left three bits, ORed with
 * a wire type, and writes it through writeLength. It then writes the payload through the varint,
 * fixed-width, byte-copy or string helpers. All writers advance the shared position field, and
 * array index failures are rethrown as zzkg carrying the position and limit.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzkg;

import java.io.IOException;
import java.util.Objects;

/**
 * A {@link CodedOutputStream} that writes into a fixed byte array.
 */
public final class ArrayCodedOutputStream extends CodedOutputStream {
  public final byte[] buffer;
  /**
   * Next byte to write; it starts at the offset, and limit is one past the last usable byte.
   */
  public int position;
  public final int limit;

  public ArrayCodedOutputStream(byte[] buffer, int offset, int length) {
    super(null);
    Objects.requireNonNull(buffer, "buffer");
    // The OR is negative when any side is negative. One test rejects a negative offset or length and
    // also a range beyond the buffer. Example: offset 0 and length 20 on 16 bytes gives -4.
    if ((offset | length | (buffer.length - (offset + length))) < 0) {
      throw new IllegalArgumentException(
          String.format(
              "Array range is invalid. Buffer.length=%d, offset=%d, length=%d", buffer.length, offset, length));
    }

    this.buffer = buffer;
    this.position = offset;
    this.limit = offset + length;
  }

  @Override
  public void writeTag(int fieldNumber) throws IOException {
    try {
      // Writes the int as four little-endian bytes, low byte first.
      buffer[position++] = (byte) (fieldNumber & 0xFF);
      buffer[position++] = (byte) ((fieldNumber >> 8) & 0xFF);
      buffer[position++] = (byte) ((fieldNumber >> 16) & 0xFF);
      buffer[position++] = (byte) ((fieldNumber >> 24) & 0xFF);
    } catch (IndexOutOfBoundsException e) {
      throw new zzkg(
          String.format("Pos: %d, limit: %d, len: %d", position, limit, 1), e);
    }
  }

  @Override
  public void writeLength(int length) throws IOException {
    try {
      while (true) {
        // Unsigned varint: seven bits per byte, high bit set while more follow. Example: 300
        // becomes 0xAC then 0x02. The unsigned shift makes a negative int end after five bytes.
        if ((length & ~0x7F) == 0) {
          buffer[position++] = (byte) length;
          return;
        } else {
          buffer[position++] = (byte) ((length & 0x7F) | 0x80);
          length >>>= 7;
        }
      }
    } catch (IndexOutOfBoundsException e) {
      throw new zzkg(
          String.format("Pos: %d, limit: %d, len: %d", position, limit, 1), e);
    }
  }

  @Override
  public void writeBool(int fieldNumber, boolean value) throws IOException {
    // Wire type 0 tag, then one byte 0 or 1; field 1 gives tag 0x08.
    writeLength(fieldNumber << 3);
    writeByte(value ? (byte) 0x01 : (byte) 0x00);
  }

  @Override
  public void writeEnum(int fieldNumber, int value) throws IOException {
    // Wire type 5 tag, then the value as four little-endian bytes through writeTag.
    writeLength((fieldNumber << 3) | 5);
    writeTag(value);
  }

  @Override
  public void writeInt32(int fieldNumber, int value) throws IOException {
    // Non-negative values become a short varint; negative ones go through the 64-bit path and take
    // ten bytes.
    writeLength(fieldNumber << 3);
    writeUInt32NoTag(value);
  }

  @Override
  public void writeInt64(int fieldNumber, long value) throws IOException {
    writeLength(fieldNumber << 3);
    writeInt64NoTag(value);
  }

  @Override
  public void writeUInt32(int fieldNumber, int value) throws IOException {
    writeLength((fieldNumber << 3) | value);
  }

  @Override
  public void writeSInt32(int fieldNumber, int value) throws IOException {
    writeLength(fieldNumber << 3);
    writeLength(value);
  }

  @Override
  public void writeFixed64(int fieldNumber, long value) throws IOException {
    // Wire type 1 tag, then eight little-endian bytes.
    writeLength((fieldNumber << 3) | 1);
    writeUInt64NoTag(value);
  }

  @Override
  public void writeMessage(int fieldNumber, ProtoMessage value)
      throws IOException {
    // Wire type 2 tag and a length prefix. The message then writes itself into this stream, so
    // getSerializedSize must match what writeTo emits.
    writeLength((fieldNumber << 3) | 2);
    writeLength(value.getSerializedSize());
    value.writeTo(this);
  }

  @Override
  public void writeString(int fieldNumber, String value) throws IOException {
    writeLength((fieldNumber << 3) | 2);
    writeStringNoTag(value);
  }

  @Override
  public void write(byte[] value, int offset, int length) throws IOException {
    copyBytes(value, offset, length);
  }

  @Override
  public void writeByte(byte value) throws IOException {
    try {
      buffer[position++] = value;
    } catch (IndexOutOfBoundsException e) {
      throw new zzkg(
          String.format("Pos: %d, limit: %d, len: %d", position, limit, 1), e);
    }
  }

  @Override
  public void writeInt64NoTag(long value) throws IOException {
    // The fast path is taken only when at least ten bytes remain, the most a 64-bit varint needs.
    // The other branch relies on array bounds checks instead.
    if (CodedOutputStream.getUseUnsafe() && (limit - position) >= 10) {
      while (true) {
        if ((value & ~0x7FL) == 0) {
          UnsafeMemory.putByteToArray(buffer, position++, (byte) value);
          return;
        } else {
          UnsafeMemory.putByteToArray(buffer, position++, (byte) ((((int) value) & 0x7F) | 0x80));
          value >>>= 7;
        }
      }
    } else {
      while (true) {
        if ((value & ~0x7FL) == 0) {
          try {
            buffer[position++] = (byte) value;
          } catch (IndexOutOfBoundsException e) {
            throw new zzkg(
                String.format("Pos: %d, limit: %d, len: %d", position, limit, 1), e);
          }
          return;
        } else {
          try {
            buffer[position++] = (byte) ((((int) value) & 0x7F) | 0x80);
          } catch (IndexOutOfBoundsException e) {
            throw new zzkg(
                String.format("Pos: %d, limit: %d, len: %d", position, limit, 1), e);
          }
          value >>>= 7;
        }
      }
    }
  }

  @Override
  public void writeUInt32NoTag(int value) throws IOException {
    // A negative int is sign-extended to long, so -1 is written as ten bytes.
    if (value >= 0) {
      writeLength(value);
    } else {
      writeInt64NoTag(value);
    }
  }

  @Override
  public void writeUInt64NoTag(long value) throws IOException {
    try {
      buffer[position++] = (byte) (((int) value) & 0xFF);
      buffer[position++] = (byte) (((int) (value >> 8)) & 0xFF);
      buffer[position++] = (byte) (((int) (value >> 16)) & 0xFF);
      buffer[position++] = (byte) (((int) (value >> 24)) & 0xFF);
      buffer[position++] = (byte) (((int) (value >> 32)) & 0xFF);
      buffer[position++] = (byte) (((int) (value >> 40)) & 0xFF);
      buffer[position++] = (byte) (((int) (value >> 48)) & 0xFF);
      buffer[position++] = (byte) (((int) (value >> 56)) & 0xFF);
    } catch (IndexOutOfBoundsException e) {
      throw new zzkg(
          String.format("Pos: %d, limit: %d, len: %d", position, limit, 1), e);
    }
  }

  public void copyBytes(byte[] value, int offset, int length) throws IOException {
    try {
      // The position advances only after the copy succeeds, so a failed copy leaves it unchanged.
      System.arraycopy(value, offset, buffer, position, length);
      position += length;
    } catch (IndexOutOfBoundsException e) {
      throw new zzkg(
          String.format("Pos: %d, limit: %d, len: %d", position, limit, length), e);
    }
  }

  @Override
  public int spaceLeft() {
    return limit - position;
  }

  public void writeStringNoTag(String value) throws IOException {
    int startPos = position;
    try {
      // Each UTF-16 char encodes to at most three bytes, so 3 × length bounds the encoded size.
      int maxLengthVarIntSize = computeUInt32SizeNoTag(value.length() * 3);
      int minLengthVarIntSize = computeUInt32SizeNoTag(value.length());

      // When both bounds need the same varint size, the prefix width is known before encoding.
      // Example: 20 chars gives 20 and 60, both one byte, so the string is encoded after a
      // one-byte gap. 50 chars gives 50 and 150, one versus two bytes, so the exact length is
      // computed first.
      if (minLengthVarIntSize == maxLengthVarIntSize) {
        position = startPos + minLengthVarIntSize;
        int newPosition = Utf8Helper.encode(value, buffer, position, spaceLeft());
        // Since this class is stateful and tracks the position, we rewind and store the
        // state, prepend the length, then reset it back to the end of the string.
        position = startPos;
        // Bytes written after the reserved prefix; writeLength then fills the gap exactly, since
        // its width was fixed above.
        int length = newPosition - startPos - minLengthVarIntSize;
        writeLength(length);
        position = newPosition;
      } else {
        // Calculate and write the encoded length.
        final int length = Utf8Helper.encodedLength(value);
        writeLength(length);
        position = Utf8Helper.encode(value, buffer, position, spaceLeft());
      }
    } catch (UnpairedSurrogateException e) {
      // Reset the 'position' in case we leave recoverable state after this exception in case
      // it is handled.
      position = startPos;
      // Unpaired surrogates are handled by the lenient writer, which starts again from the rewound
      // position.
      writeLenientString(value, e);
    } catch (IndexOutOfBoundsException e) {
      throw new zzkg(e);
    }
  }
}
