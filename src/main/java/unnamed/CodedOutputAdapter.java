/*
 * Adapts a CodedOutput to the ProtocolReader write calls, turning each typed field into
 * tag-and-value writes on the wrapped output. Scalars go out as fixed-width, varint or ZigZag
 * varint values. Lists are written either as one tagged field per element or, when packed, as a
 * single length-delimited field: a first pass sums the byte length, and a second writes the
 * untagged values. The constructor stores the adapter in the output's buffer field, so getOrCreate
 * reuses one adapter per output, and group writes pass that same adapter to the schema.
 */
package unnamed;

import java.io.IOException;
import java.util.List;

/** 只提供对CodedOutput的写操作   */
public final class CodedOutputAdapter implements ProtocolReader {
  /**
   * The stream every write goes to; the adapter has no other field, so all position and buffering
   * state lives in it.
   */
  public final CodedOutput output;

  /**
   * Registers itself on the output before returning, so a later getOrCreate on the same output
   * returns this instance; calling the constructor directly again replaces that registration.
   */
  public CodedOutputAdapter(CodedOutput output) {

    // Reading the field makes sure Checks is initialized.
    byte[] byteArray = Checks.emptyBytes;

    //初始化包装类的具体字段
    this.output = output;

    // 为包装类的字段赋值，后边创建时判断是否需要创建新对象
    output.buffer = this;
  }

  /**
   * Returns the adapter already registered on output, or builds one, which registers itself
   * through the constructor.
   */
  public static CodedOutputAdapter getOrCreate(CodedOutput output) {
    // 判断buffer字段是否为null的，不为null可以直接返回
    if (output.buffer != null) {
      return output.buffer;
    }
    return new CodedOutputAdapter(output);
  }

  @Override
  public void writeDouble(int fieldNumber, double value) throws IOException {
    // The raw bit pattern is written unchanged as a 64-bit fixed-width value, so NaN payloads and
    // the sign of zero are kept.
    output.writeFixed64(fieldNumber, Double.doubleToRawLongBits(value));
  }

  @Override
  public void writeFloat(int fieldNumber, float value) throws IOException {
    output.writeFixed32(fieldNumber, Float.floatToRawIntBits(value));
  }

  @Override
  public void writeUInt64(int fieldNumber, long value) throws IOException {
    output.writeUInt64(fieldNumber, value);
  }

  @Override
  public void writeInt64(int fieldNumber, long value) throws IOException {
    // Int64 goes through the same unsigned varint write as uint64, so a negative value is sent as
    // its two's-complement bit pattern.
    output.writeUInt64(fieldNumber, value);
  }

  @Override
  public void writeInt32(int fieldNumber, int value) throws IOException {
    output.writeInt32(fieldNumber, value);
  }

  @Override
  public void writeFixed64(int fieldNumber, long value) throws IOException {
    output.writeFixed64(fieldNumber, value);
  }

  @Override
  public void writeFixed32(int fieldNumber, int value) throws IOException {
    output.writeFixed32(fieldNumber, value);
  }

  @Override
  public void writeBool(int fieldNumber, boolean value) throws IOException {
    output.writeBool(fieldNumber, value);
  }

  @Override
  public void writeString(int fieldNumber, String value) throws IOException {
    output.writeString(fieldNumber, value);
  }

  @Override
  public void writeGroup(int fieldNumber, Object value, Schema schema) throws IOException {
    ContainingType message = (ContainingType) value;
    // Wire type 3 opens the group and 4 closes it; the schema writes the message's fields between
    // the two tags through the output's registered adapter, so everything lands on the same stream
    // in order.
    output.writeTag(fieldNumber, 3);
    schema.writeTo(message, output.buffer);
    output.writeTag(fieldNumber, 4);
  }

  @Override
  public void writeUInt32(int fieldNumber, int value) throws IOException {
    output.writeUInt32(fieldNumber, value);
  }

  @Override
  public void writeSFixed32(int fieldNumber, int value) throws IOException {
    // SFixed32 differs from fixed32 only in how the bits are read back, so the same four-byte
    // write is used.
    output.writeFixed32(fieldNumber, value);
  }

  @Override
  public void writeSFixed64(int fieldNumber, long value) throws IOException {
    output.writeFixed64(fieldNumber, value);
  }

  /**
   * The + binds tighter than ^, so this is (value >> 31) ^ (2 * value): -1 gives (-1) ^ (-2) = 1,
   * 1 gives 0 ^ 2 = 2 and -2 gives 3, keeping small magnitudes short as varints.
   */
  @Override
  public void writeSInt32(int fieldNumber, int value) throws IOException {
    // ZigZag encoding
    output.writeUInt32(fieldNumber, value >> 31 ^ value + value);
  }

  @Override
  public void writeSInt64(int fieldNumber, long value) throws IOException {
    // Same mapping over 64 bits with the sign spread by >> 63; for example -3 gives (-1) ^ (-6) =
    // 5.
    output.writeUInt64(fieldNumber, value >> 63 ^ value + value);
  }

  @Override
  public void writeMessage(int fieldNumber, ByteData byteString) throws IOException {
    output.writeBytes(fieldNumber, byteString);
  }

  @Override
  public void writeMessageList(int fieldNumber, List protos) throws IOException {
    // Each element becomes its own tagged bytes field, in list order; an element that is not
    // ByteData fails the cast, and an empty list writes nothing.
    for (int i = 0; i < protos.size(); i++) {
      output.writeBytes(fieldNumber, (ByteData) protos.get(i));
    }
  }

  @Override
  public void writeMessageWithLength(int fieldNumber, Object unknownGroup, Schema schema) throws IOException {
    ContainingType containingType = (ContainingType) unknownGroup;
    // Needs the concrete CodedOutputImpl for its untagged varint writes; any other CodedOutput
    // fails with ClassCastException. For field 5 the tag is 5 << 3 | 2 = 42, with wire type 2 in
    // the low three bits.
    CodedOutputImpl impl = (CodedOutputImpl) output;

    // Length-delimited tag, then the message size, then the message itself.
    impl.writeUInt32NoTag(fieldNumber << 3 | 2);
    // The size has to be written before the body and must equal what schema.writeTo then emits,
    // because a reader takes exactly that many bytes as the message and would misread the fields
    // after it.
    impl.writeUInt32NoTag(((MessageBase) containingType).getSerializedSize(schema));
    schema.writeTo(containingType, impl.buffer);
  }

  @Override
  public void writeStringList(int fieldNumber, List strs) throws IOException {

    // Raw entries may be either strings or byte data.
    if (strs instanceof MixedStringList) {
      // Each entry is read through getRaw and its write is chosen by runtime type: a String is
      // written as a string, and anything else is cast to ByteData and written as bytes.
      MixedStringList lazyList = (MixedStringList) strs;

      for (int i = 0; i < strs.size(); i++) {
        Object o = lazyList.getRaw(i);
        if (o instanceof String) {
          output.writeString(fieldNumber, (String) o);
        } else {
          output.writeBytes(fieldNumber, (ByteData) o);
        }
      }
    } else {
      // A plain list must hold only strings; any other element fails the cast.
      for (int i = 0; i < strs.size(); i++) {
        output.writeString(fieldNumber, (String) strs.get(i));
      }
    }
  }

  @Override
  @Deprecated
  public void writeStartGroup(int fieldNumber) throws IOException {
    // Writes only the opening tag with wire type 3; the caller must write the group's fields and
    // then call writeEndGroup with the same field number.
    output.writeTag(fieldNumber, 3);
  }

  @Override
  @Deprecated
  public void writeEndGroup(int fieldNumber) throws IOException {
    output.writeTag(fieldNumber, 4);
  }

  @Override
  public void writeInt32List(int fieldNumber, List value, boolean packed)
      throws IOException {
    // Packed form: one tag with wire type 2, then the total byte length of all values, then the
    // values without tags. The length is summed in a first pass because it must come before the
    // values, so the list must not change between the two passes. An empty list still writes the
    // tag and a zero length.
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < value.size(); i++) {
        dataSize += CodedOutput.computeInt32SizeNoTag((Integer) value.get(i));
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < value.size(); i++) {
        output.writeInt32NoTag((Integer) value.get(i));
      }
    } else {
      // Unpacked form repeats the tag for every element, so an empty list writes nothing at all.
      for (int i = 0; i < value.size(); i++) {
        output.writeInt32(fieldNumber, (Integer) value.get(i));
      }
    }
  }

  @Override
  public void writeFixed32List(int fieldNumber, List value, boolean packed) throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < value.size(); i++) {
        // Four bytes each; unboxing still rejects null entries.
        ((Integer) value.get(i)).intValue();
        // For example, three entries give a length of 12 bytes.
        dataSize += 4;
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < value.size(); i++) {
        output.writeFixed32NoTag((Integer) value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed32(fieldNumber, (Integer) value.get(i));
      }
    }

  }

  @Override
  public void writeUInt32List(int fieldNumber, List value, boolean packed)
          throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < value.size(); i++) {
        // Varint sizes depend on each value, so they are summed one by one instead of multiplied
        // by the count.
        dataSize += CodedOutput.computeUInt32SizeNoTag((Integer) value.get(i));
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < value.size(); i++) {
        output.writeUInt32NoTag((Integer) value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeUInt32(fieldNumber, (Integer) value.get(i));
      }
    }
  }

  @Override
  public void writeSFixed32List(int fieldNumber, List value, boolean packed) throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < value.size(); i++) {
        ((Integer) value.get(i)).intValue();
        dataSize += 4;
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < value.size(); i++) {
        output.writeFixed32NoTag((Integer) value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed32(fieldNumber, (Integer) value.get(i));
      }
    }
  }

  @Override
  public void writeSInt64List(int fieldNumber, List value, boolean packed) throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < value.size(); i++) {
        long l = (Long) value.get(i);
        // The size is taken of the ZigZag code, not of l itself, because that code is what the
        // second pass writes; for example 2 becomes 0 ^ 4 = 4.
        dataSize += CodedOutput.computeUInt64SizeNoTag(l >> 63 ^ l + l);
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < value.size(); i++) {
        long l = (Long) value.get(i);
        output.writeUInt64NoTag(l >> 63 ^ l + l);
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        long l = (Long) value.get(i);
        output.writeUInt64(fieldNumber, l >> 63 ^ l + l);
      }
    }
  }

  @Override
  public void writeSInt32List(int fieldNumber, List value, boolean packed) throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < value.size(); i++) {
        int number = (Integer) value.get(i);
        // As with sint64, the size is measured on the ZigZag code so that the length prefix
        // matches the bytes written in the next loop.
        dataSize += CodedOutput.computeUInt32SizeNoTag(number >> 31 ^ number + number);
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < value.size(); i++) {
        int number = (Integer) value.get(i);
        output.writeUInt32NoTag(number >> 31 ^ number + number);
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        int number = (Integer) value.get(i);
        output.writeUInt32(fieldNumber, number >> 31 ^ number + number);
      }
    }
  }

  @Override
  public void writeInt32Packed(int fieldNumber, List value, boolean packed) throws IOException {
    // Writes exactly as writeInt32List does, in both packed and unpacked form.
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < value.size(); i++) {
        dataSize += CodedOutput.computeInt32SizeNoTag((Integer) value.get(i));
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < value.size(); i++) {
        output.writeInt32NoTag((Integer) value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeInt32(fieldNumber, (Integer) value.get(i));
      }
    }
  }

  @Override
  public void writeUInt64Packed(int fieldNumber, List value, boolean packed) throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < value.size(); i++) {
        dataSize += CodedOutput.computeUInt64SizeNoTag((Long) value.get(i));
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < value.size(); i++) {
        output.writeUInt64NoTag((Long) value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeUInt64(fieldNumber, (Long) value.get(i));
      }
    }
  }

  @Override
  public void writeInt64List(int fieldNumber, List value, boolean packed) throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < value.size(); i++) {
        // Int64 values use the unsigned varint size and write, matching writeInt64, so the length
        // sums the same sizes that the second loop produces.
        dataSize += CodedOutput.computeUInt64SizeNoTag((Long) value.get(i));
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < value.size(); i++) {
        output.writeUInt64NoTag((Long) value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeUInt64(fieldNumber, (Long) value.get(i));
      }
    }
  }

  @Override
  public void writeFixed64List(int fieldNumber, List value, boolean packed) throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < value.size(); i++) {
        ((Long) value.get(i)).longValue();
        // Eight bytes per value whatever the number, so five entries give a length of 40.
        dataSize += 8;
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < value.size(); i++) {
        output.writeFixed64NoTag((Long) value.get(i));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed64(fieldNumber, (Long) value.get(i));
      }
    }
  }

  @Override
  public void writeSFixed64List(int fieldNumber, List longs, boolean packed) throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < longs.size(); i++) {
        ((Long) longs.get(i)).longValue();
        dataSize += 8;
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < longs.size(); i++) {
        output.writeFixed64NoTag((Long) longs.get(i));
      }
    } else {
      for (int i = 0; i < longs.size(); i++) {
        output.writeFixed64(fieldNumber, (Long) longs.get(i));
      }
    }
  }

  @Override
  public void writeDoubleList(int fieldNumber, List value, boolean packed) throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < value.size(); i++) {
        ((Double) value.get(i)).doubleValue();
        dataSize += 8;
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < value.size(); i++) {
        // The raw double bits are written as fixed 64-bit values, the same way writeDouble writes
        // them.
        output.writeFixed64NoTag(Double.doubleToRawLongBits((Double) value.get(i)));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed64(fieldNumber, Double.doubleToRawLongBits((Double) value.get(i)));
      }
    }
  }

  @Override
  public void writeFloatList(int fieldNumber, List value, boolean packed) throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < value.size(); i++) {
        ((Float) value.get(i)).floatValue();
        dataSize += 4;
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < value.size(); i++) {
        output.writeFixed32NoTag(Float.floatToRawIntBits((Float) value.get(i)));
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeFixed32(fieldNumber, Float.floatToRawIntBits((Float) value.get(i)));
      }
    }
  }

  @Override
  public void writeBoolList(int fieldNumber, List value, boolean packed)
      throws IOException {
    if (packed) {
      output.writeTag(fieldNumber, 2);
      int dataSize = 0;
      for (int i = 0; i < value.size(); i++) {
        ((Boolean) value.get(i)).booleanValue();
        // One byte per boolean, so the length equals the element count.
        dataSize++;
      }
      output.writeUInt32NoTag(dataSize);

      for (int i = 0; i < value.size(); i++) {
        // Each value becomes a single raw byte, 1 for true and 0 for false, which matches the
        // one-byte count from the first pass.
        output.writeRawByte(((Boolean) value.get(i)).booleanValue() ? (byte) 1 : (byte) 0);
      }
    } else {
      for (int i = 0; i < value.size(); i++) {
        output.writeBool(fieldNumber, (Boolean) value.get(i));
      }
    }
  }

  @Override
  public void writeEnum(int fieldNumber, int value) throws IOException {
    // An enum value is written as its int32 number, just as writeInt32 writes it.
    output.writeInt32(fieldNumber, value);
  }
}
