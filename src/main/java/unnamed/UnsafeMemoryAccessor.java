/*
 * Abstract base that holds an Unsafe instance for subclasses, which implement reads and writes of
 * bytes, booleans, floats and doubles at raw offsets inside a target object.
 */
package unnamed;

import sun.misc.Unsafe;

/**
 * Base for memory accessors backed by sun.misc.Unsafe.
 *
 */
public abstract class UnsafeMemoryAccessor {

    /**
     * Set once by the constructor; subclasses use it directly.
     */
    public final Unsafe unsafe;

    public UnsafeMemoryAccessor(Unsafe unsafe) {
        this.unsafe = unsafe;
    }

    public abstract void putByte(Object target, long offset, byte value);

    public abstract boolean getBoolean(Object target, long offset);

    public abstract void putBoolean(Object target, long offset, boolean value);

    public abstract float getFloat(Object target, long offset);

    public abstract void putFloat(Object target, long offset, float value);

    public abstract double getDouble(Object target, long offset);

    public abstract void putDouble(Object target, long offset, double value);

}
