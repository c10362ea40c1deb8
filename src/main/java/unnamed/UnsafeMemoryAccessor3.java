/*
 * Memory accessor over sun.misc.Unsafe. It stores doubles and floats by their raw bit patterns in
 * long and int slots. Boolean and byte access goes to UnsafeUtil helpers chosen by platform byte
 * order.
 */
package unnamed;

import sun.misc.Unsafe;

public final class UnsafeMemoryAccessor3 extends UnsafeMemoryAccessor {
    public UnsafeMemoryAccessor3(Unsafe unsafe) {
        super(unsafe);
    }

    @Override
    public final void putDouble(Object target, long offset, double value) {
        // doubleToLongBits turns every NaN into one canonical pattern, so getDouble, which
        // reverses the conversion with longBitsToDouble, reads back that canonical NaN.
        unsafe.putLong(target, offset, Double.doubleToLongBits(value));
    }

    @Override
    public final void putFloat(Object target, long offset, float value) {
        // The float is stored as its int bit pattern, and getFloat reverses this with
        // intBitsToFloat. NaN values collapse to one canonical pattern here too.
        unsafe.putInt(target, offset, Float.floatToIntBits(value));
    }

    @Override
    public final double getDouble(Object target, long offset) {
        return Double.longBitsToDouble(unsafe.getLong(target, offset));
    }

    @Override
    public final boolean getBoolean(Object target, long offset) {
        // UnsafeUtil.IS_BIG_ENDIAN holds one value for the whole JVM, and this branch picks the
        // boolean reader that matches it.
        if (UnsafeUtil.IS_BIG_ENDIAN) {
            return UnsafeUtil.getBooleanBigEndian(target, offset);
        } else {
            return UnsafeUtil.getBooleanLittleEndian(target, offset);
        }
    }

    @Override
    public final void putBoolean(Object target, long offset, boolean value) {
        // Boolean writes follow the same byte-order choice as getBoolean, so a value written here
        // reads back through the matching helper.
        if (UnsafeUtil.IS_BIG_ENDIAN) {
            UnsafeUtil.putBooleanBigEndian(target, offset, value);
        } else {
            UnsafeUtil.putBooleanLittleEndian(target, offset, value);
        }
    }

    @Override
    public final float getFloat(Object target, long offset) {
        return Float.intBitsToFloat(unsafe.getInt(target, offset));
    }

    @Override
    public final void putByte(Object target, long offset, byte value) {
        // Byte writes are routed by the same UnsafeUtil.IS_BIG_ENDIAN flag to the matching helper.
        if (UnsafeUtil.IS_BIG_ENDIAN) {
            UnsafeUtil.putByteBigEndian(target, offset, value);
        } else {
            UnsafeUtil.putByteLittleEndian(target, offset, value);
        }
    }
}
