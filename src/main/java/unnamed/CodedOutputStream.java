package unnamed;

import com.google.android.gms.internal.measurement.zzkg;

import java.io.IOException;
import java.util.logging.Level;
import java.util.logging.Logger;

/**
 * Encodes and writes protocol message fields and low-level values.
 */
public abstract class CodedOutputStream extends ByteOutput
{

    public static final int ZERO = 0;
    public static final Logger logger = Logger.getLogger(CodedOutputStream.class.getName());
    public static final boolean useUnsafe = UnsafeAccess.isArrayOperationsSupported();
    public CodedOutputAdapter buffer;
    public CodedOutputStream() {
    }

    public CodedOutputStream(ConstructorTag tag)
    {

    }
    /**
     * Create a new {@code CodedOutputStream} writing into the given array, starting at the given offset.
     */
    public static CodedOutputStream newInstance(final byte[] flatArray, final int offset,
                                                final int length)
    {
        return new ArrayCodedOutputStream(flatArray, offset, length);
    }

    /**
     * Compute the number of bytes that would be needed to encode a {@code UInt32Value} value.
     */
    public static int computeUInt32SizeNoTag(final int value)
    {
        if ((value & (0xffffffff << 7)) == 0) {
            return 1;
        }
        if ((value & (0xffffffff << 14)) == 0) {
            return 2;
        }
        if ((value & (0xffffffff << 21)) == 0) {
            return 3;
        }
        if ((value & (0xffffffff << 28)) == 0) {
            return 4;
        }
        return 5;
    }

    /**
     * Compute the number of bytes that would be needed to encode an {@code Int32Value} value.
     */
    public static int computeInt32SizeNoTag(final int value)
    {
        if (value >= 0) {
            return computeUInt32SizeNoTag(value);
        } else {
            // Must sign-extend.
            return 10;
        }
    }

    /**
     * Compute the number of bytes that would be needed to encode a {@code UInt64Value} value.
     */
    public static int computeUInt64SizeNoTag(long value)
    {
        // handle two special cases up front ...
        if ((value & (~0L << 7)) == 0L) {
            return 1;
        }
        if (value < 0L) {
            return 10;
        }
        // ... leaving us with 8 remaining, which we can divide and conquer
        int n = 2;
        if ((value & (~0L << 35)) != 0L) {
            n += 4;
            value >>>= 28;
        }
        if ((value & (~0L << 21)) != 0L) {
            n += 2;
            value >>>= 14;
        }
        if ((value & (~0L << 14)) != 0L) {
            n += 1;
        }
        return n;
    }

    /**
     * Compute the number of bytes that would be needed to encode a length delimited field.
     */
    public static int computeStringSizeNoTag(final String value)
    {
        int length;
        try {
            length = Utf8Helper.encodedLength(value);
        } catch (UnpairedSurrogateException e) {
            length = value.getBytes(Checks.UTF_8).length;
        }
        return computeUInt32SizeNoTag(length) + length;
    }

    /**
     * Compute the number of bytes that would be needed to encode an embedded group field,
     * including field tag.
     */
    @Deprecated    /* group is deprecated */
    public static int computeGroupSize(final int fieldNumber, final MessageLite value, final Schema schema)
    {
        final int size = ((AbstractMessageLite) value).getSerializedSize(schema);
        final int tagSize = computeUInt32SizeNoTag(fieldNumber << 3);
        return tagSize + tagSize + size;
    }

    public static int computeMessageSize(MessageLite value, Schema schema)
    {
        final int size = ((AbstractMessageLite) value).getSerializedSize(schema);
        return computeUInt32SizeNoTag(size) + size;
    }

    public abstract int spaceLeft();

    public abstract void writeByte(byte value) throws IOException;

    public abstract void write(byte[] value, int offset, int length) throws IOException;

    public abstract void writeInt32(int fieldNumber, int value) throws IOException;

    public abstract void writeMessage(final int fieldNumber, final ByteString value) throws IOException;

    public abstract void writeBool(int fieldNumber, boolean value) throws IOException;

    public abstract void writeUInt32(int fieldNumber, int value) throws IOException;

    public abstract void writeSInt32(int fieldNumber, int value) throws IOException;

    public abstract void writeEnum(int fieldNumber, int value) throws IOException;

    public abstract void writeFixed64(int fieldNumber, long value) throws IOException;

    public abstract void writeInt64(int fieldNumber, long value) throws IOException;

    public abstract void writeString(int fieldNumber, String value) throws IOException;

    public abstract void writeTag(int fieldNumber) throws IOException;

    public abstract void writeLength(int length) throws IOException;

    public abstract void writeInt64NoTag(long value) throws IOException;

    public abstract void writeUInt64NoTag(long value) throws IOException;

    public abstract void writeUInt32NoTag(int value) throws IOException;

    public final void checkNoSpaceLeft()
    {
        if (this.spaceLeft() != 0) {
            throw new IllegalStateException("Did not write as much data as expected.");
        }
    }

    public static boolean getUseUnsafe()
    {
        return useUnsafe;
    }

    public final void writeLenientString(String value, UnpairedSurrogateException cause) throws IOException
    {
        logger.logp(Level.WARNING, "com.google.protobuf.CodedOutputStream", "inefficientWriteStringNoTag",
                "Converting ill-formed UTF-16. Your Protocol Buffer will not round trip correctly!", cause);

        final byte[] bytes = value.getBytes(Checks.UTF_8);
        try {
            final int length = bytes.length;
            this.writeLength(length);
            this.write(bytes, 0, length);
        } catch (IndexOutOfBoundsException e) {
            throw new zzkg(e);
        }
    }
}
