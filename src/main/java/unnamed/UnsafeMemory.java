/*
 * Gives low-level reads and writes of fields, array elements and raw words through
 * sun.misc.Unsafe, deciding at class load which capabilities the platform supports. The static
 * block first obtains Unsafe. It then probes libcore Memory for long-address or int-address
 * methods to pick a MemoryAccessor. Finally it uses reflection to test for the Unsafe methods
 * needed for buffer and array access, and records the results as flags. The read and write
 * accessors use MEMORY_ACCESSOR without null checks, so callers should consult
 * hasUnsafeArrayOperations or hasUnsafeByteBufferOperations first. The byte and boolean helpers
 * emulate single-byte access by reading and rewriting the aligned 4-byte int that contains the
 * byte.
 */
package unnamed;

import java.lang.reflect.Field;
import java.nio.Buffer;
import java.nio.ByteOrder;
import java.security.AccessController;
import java.util.logging.Level;
import java.util.logging.Logger;

import libcore.io.Memory;

import sun.misc.Unsafe;

public final class UnsafeMemory {

    public static final Unsafe UNSAFE;
    public static final Class MEMORY_CLASS;
    public static final boolean IS_64_BIT_MEMORY;
    /**
     * This is null when Unsafe is unavailable or Memory has neither address form. In that case
     * every method that dereferences it throws NullPointerException.
     */
    public static final MemoryAccessor MEMORY_ACCESSOR;
    public static final boolean HAS_UNSAFE_BYTE_BUFFER_OPERATIONS;
    public static final boolean HAS_UNSAFE_ARRAY_OPERATIONS;
    public static final long BYTE_ARRAY_BASE_OFFSET;
    public static final boolean IS_BIG_ENDIAN;

    static {
        Class doubleArrayClass = double[].class;
        Class floatArrayClass = float[].class;
        Class longArrayClass = long[].class;
        Class intArrayClass = int[].class;
        Class booleanArrayClass = boolean[].class;
        UNSAFE = getUnsafe();
        int defaultOffset = MemoryConstants.DEFAULT_OFFSET;
        // MEMORY_CLASS must be set before hasMemoryMethods runs, because that method reads it;
        // with a null class, the probe would fail and report false.
        MEMORY_CLASS = Memory.class;
        Class<Long> longClass = long.class;
        // IS_64_BIT_MEMORY is true when Memory has the methods that take long addresses. The
        // accessor below prefers that form and falls back to the int form; without Unsafe, no
        // accessor is created.
        boolean supportsLongAddresses = IS_64_BIT_MEMORY = hasMemoryMethods(longClass);
        boolean supportsIntAddresses = hasMemoryMethods(int.class);
        MemoryAccessor memoryAccessor = null;
        if (UNSAFE != null) {
            if (supportsLongAddresses) {
                memoryAccessor = new UnsafeMemoryAccessor2(UNSAFE);
            } else if (supportsIntAddresses) {
                memoryAccessor = new SafeMemoryAccessor(UNSAFE);
            }
        }
        MEMORY_ACCESSOR = memoryAccessor;
        MemoryAccessor bufferAccessor = MEMORY_ACCESSOR;
        boolean bufferOperations;
        // Byte buffer support needs both Unsafe methods looked up here and a Buffer address field.
        // Any reflection failure is logged and leaves the flag false.
        if (MEMORY_ACCESSOR != null) {
            Unsafe unsafe = bufferAccessor.unsafe;
            try {
                Class unsafeClass = unsafe.getClass();
                unsafeClass.getMethod("objectFieldOffset", Field.class);
                unsafeClass.getMethod("getLong", Object.class, longClass);
                if (bufferAddressField() != null) {
                    bufferOperations = true;
                } else {
                    bufferOperations = false;
                }
            } catch (Throwable e) {
                logMissingMethod(e);
                bufferOperations = false;
            }
        } else {
            bufferOperations = false;
        }
        HAS_UNSAFE_BYTE_BUFFER_OPERATIONS = bufferOperations;
        MemoryAccessor arrayAccessor = MEMORY_ACCESSOR;
        boolean arrayOperations;
        if (arrayAccessor != null) {
            Unsafe unsafe = arrayAccessor.unsafe;
            // Array support is confirmed only if every listed Unsafe method exists. The first
            // missing one throws, and the catch logs it and leaves the flag false.
            try {
                Class unsafeClass = unsafe.getClass();
                unsafeClass.getMethod("objectFieldOffset", Field.class);
                unsafeClass.getMethod("arrayBaseOffset", Class.class);
                unsafeClass.getMethod("arrayIndexScale", Class.class);
                Class<Long> offsetClass = long.class;
                unsafeClass.getMethod("getInt", Object.class, offsetClass);
                unsafeClass.getMethod("putInt", Object.class, offsetClass, int.class);
                unsafeClass.getMethod("getLong", Object.class, offsetClass);
                unsafeClass.getMethod("putLong", Object.class, offsetClass, offsetClass);
                unsafeClass.getMethod("getObject", Object.class, offsetClass);
                unsafeClass.getMethod("putObject", Object.class, offsetClass, Object.class);
                arrayOperations = true;
            } catch (Throwable e) {
                logMissingMethod(e);
                arrayOperations = false;
            }
        } else {
            arrayOperations = false;
        }
        HAS_UNSAFE_ARRAY_OPERATIONS = arrayOperations;
        // This must run after HAS_UNSAFE_ARRAY_OPERATIONS is set, because arrayBaseOffset returns
        // -1 until then. As a result the offset stays -1 whenever array operations are
        // unavailable.
        BYTE_ARRAY_BASE_OFFSET = arrayBaseOffset(byte[].class);
        arrayBaseOffset(booleanArrayClass);
        arrayIndexScale(booleanArrayClass);
        arrayBaseOffset(intArrayClass);
        arrayIndexScale(intArrayClass);
        arrayBaseOffset(longArrayClass);
        arrayIndexScale(longArrayClass);
        arrayBaseOffset(floatArrayClass);
        arrayIndexScale(floatArrayClass);
        arrayBaseOffset(doubleArrayClass);
        arrayIndexScale(doubleArrayClass);
        arrayBaseOffset(Object[].class);
        arrayIndexScale(Object[].class);
        Field addressField = bufferAddressField();
        if (addressField != null) {
            MemoryAccessor fieldAccessor = MEMORY_ACCESSOR;
            if (fieldAccessor != null) {
                fieldAccessor.unsafe.objectFieldOffset(addressField);
            }
        }
        // Records whether the platform stores multi-byte values with the most significant byte
        // first.
        IS_BIG_ENDIAN = ByteOrder.nativeOrder() == ByteOrder.BIG_ENDIAN;
    }

    /**
     * Creates an object without running any constructor. The checked InstantiationException is
     * rethrown unchecked as IllegalStateException.
     */
    public static Object allocateInstance(Class cls) {
        try {
            return UNSAFE.allocateInstance(cls);
        } catch (InstantiationException e) {
            throw new IllegalStateException(e);
        }
    }

    public static double getDouble(Object obj, long offset) {
        return MEMORY_ACCESSOR.getDouble(obj, offset);
    }

    public static Object getObject(Object obj, long offset) {
        return MEMORY_ACCESSOR.unsafe.getObject(obj, offset);
    }

    /**
     * Obtains Unsafe through UnsafeLocator under doPrivileged. Any failure yields null, which
     * leaves the static block without an accessor.
     */
    public static Unsafe getUnsafe() {
        Unsafe unsafe = null;
        try {
            unsafe = (Unsafe) AccessController.doPrivileged(new UnsafeLocator());
        } catch (Throwable e) {
            // Unsafe stays null when it cannot be obtained.
        }
        return unsafe;
    }

    /**
     * Logs at WARNING with an explicit source class and method name, and appends the throwable's
     * text to the message.
     */
    public static void logMissingMethod(Throwable e) {
        Logger.getLogger(UnsafeMemory.class.getName())
                .logp(Level.WARNING, "com.google.protobuf.UnsafeUtil", "logMissingMethod",
                "platform method missing - proto runtime falling back to safer methods: ".concat(e.toString()));
    }

    /**
     * Returns -1 as a sentinel when array operations were not confirmed at class load.
     */
    public static int arrayBaseOffset(Class cls) {
        if (HAS_UNSAFE_ARRAY_OPERATIONS) {
            return MEMORY_ACCESSOR.unsafe.arrayBaseOffset(cls);
        }
        return -1;
    }

    /**
     * Reads the aligned int containing the byte and shifts that byte down to the low bits. For
     * offset 6, the int is read at 4 and the shift is (~6 & 3) << 3 = 8, since in big-endian order
     * byte 6 sits in bits 8 to 15. Any nonzero byte reads as true.
     */
    public static boolean getBooleanBigEndian(Object obj, long offset) {
        return (byte) (MEMORY_ACCESSOR.unsafe.getInt(obj, ~3L & offset) >>> (int) ((~offset & 3L) << 3) & 0xff) != 0;
    }

    /**
     * Returns -1 as a sentinel when array operations were not confirmed at class load.
     */
    public static int arrayIndexScale(Class cls) {
        if (HAS_UNSAFE_ARRAY_OPERATIONS) {
            return MEMORY_ACCESSOR.unsafe.arrayIndexScale(cls);
        }
        return -1;
    }

    public static float getFloat(Object obj, long offset) {
        return MEMORY_ACCESSOR.getFloat(obj, offset);
    }

    /**
     * Little-endian counterpart of getBooleanBigEndian: for offset 6, the shift is (6 & 3) << 3 =
     * 16, because the lowest address holds the low byte.
     */
    public static boolean getBooleanLittleEndian(Object obj, long offset) {
        return (byte) (MEMORY_ACCESSOR.unsafe.getInt(obj, ~3L & offset) >>> (int) ((offset & 3L) << 3) & 0xff) != 0;
    }

    /**
     * Stores true as byte 1 and false as byte 0, while reads treat any nonzero byte as true.
     */
    public static void putBooleanBigEndian(Object obj, long offset, boolean value) {
        putByteBigEndian(obj, offset, value ? (byte) 1 : (byte) 0);
    }

    /** Checks whether libcore's Memory offers the peek/poke methods for the given address type. */
    public static boolean hasMemoryMethods(Class addressClass) {
        Class byteArrayClass = byte[].class;
        int defaultOffset = MemoryConstants.DEFAULT_OFFSET;
        // A missing method, or a null MEMORY_CLASS, ends in the catch, and the method reports
        // false.
        try {
            Class memoryClass = UnsafeMemory.MEMORY_CLASS;
            Class<Boolean> booleanClass = boolean.class;
            memoryClass.getMethod("peekLong", addressClass, booleanClass);
            memoryClass.getMethod("pokeLong", addressClass, long.class, booleanClass);
            Class<Integer> intClass = int.class;
            memoryClass.getMethod("pokeInt", addressClass, intClass, booleanClass);
            memoryClass.getMethod("peekInt", addressClass, booleanClass);
            memoryClass.getMethod("pokeByte", addressClass, byte.class);
            memoryClass.getMethod("peekByte", addressClass);
            memoryClass.getMethod("pokeByteArray", addressClass, byteArrayClass, intClass, intClass);
            memoryClass.getMethod("peekByteArray", addressClass, byteArrayClass, intClass, intClass);
            return true;
        } catch (Throwable e) {
            return false;
        }
    }

    /**
     * Returns null instead of throwing when the field is absent. Only fields declared directly on
     * cls are found, not inherited ones.
     */
    public static Field getField(Class cls, String name) {
        Field field = null;
        try {
            field = cls.getDeclaredField(name);
        } catch (Throwable e) {
            // The field is absent on this platform.
        }
        return field;
    }

    public static int getInt(Object obj, long offset) {
        return MEMORY_ACCESSOR.unsafe.getInt(obj, offset);
    }

    /**
     * Prefers Buffer.effectiveDirectAddress. Otherwise it uses Buffer.address, but only when that
     * field is a long, and it returns null when neither fits.
     */
    public static Field bufferAddressField() {
        int defaultOffset = MemoryConstants.DEFAULT_OFFSET;
        Field field = getField(Buffer.class, "effectiveDirectAddress");
        if (field == null) {
            Field addressField = getField(Buffer.class, "address");
            if (addressField != null && addressField.getType() == long.class) {
                return addressField;
            }
            field = null;
        }
        return field;
    }

    public static void putBoolean(Object obj, long offset, boolean value) {
        MEMORY_ACCESSOR.putBoolean(obj, offset, value);
    }

    /**
     * index is relative to the first element: the array base offset is added, so index 0 writes
     * target[0].
     */
    public static void putByte(byte[] target, long index, byte value) {
        MEMORY_ACCESSOR.putByte(target, BYTE_ARRAY_BASE_OFFSET + index, value);
    }

    /**
     * Writes one byte by rewriting the aligned int that contains it. The mask clears the 8 target
     * bits, and the new byte is masked with 0xff to drop sign extension, then ORed in. For offset
     * 5, the int at 4 is read and the shift is (~5 & 3) << 3 = 16.
     */
    public static void putByteBigEndian(Object obj, long offset, byte value) {
        MemoryAccessor memoryAccessor = UnsafeMemory.MEMORY_ACCESSOR;
        Unsafe unsafe = memoryAccessor.unsafe;
        long wordOffset = ~3L & offset;
        int word = unsafe.getInt(obj, wordOffset);
        int shift = (~(int) offset & 3) << 3;
        memoryAccessor.unsafe.putInt(obj, wordOffset, (0xff & value) << shift | word & ~(255 << shift));
    }

    public static boolean getBoolean(Object obj, long offset) {
        return MEMORY_ACCESSOR.getBoolean(obj, offset);
    }

    public static void putDouble(Object obj, long offset, double value) {
        MEMORY_ACCESSOR.putDouble(obj, offset, value);
    }

    public static void putFloat(Object obj, long offset, float value) {
        MEMORY_ACCESSOR.putFloat(obj, offset, value);
    }

    public static void putInt(Object obj, long offset, int value) {
        MEMORY_ACCESSOR.unsafe.putInt(obj, offset, value);
    }

    public static void putBooleanLittleEndian(Object obj, long offset, boolean value) {
        putByteLittleEndian(obj, offset, value ? (byte) 1 : (byte) 0);
    }

    public static void putLong(Object obj, long offset, long value) {
        MEMORY_ACCESSOR.unsafe.putLong(obj, offset, value);
    }

    public static long getLong(Object obj, long offset) {
        return MEMORY_ACCESSOR.unsafe.getLong(obj, offset);
    }

    public static void putObject(Object obj, long offset, Object value) {
        MEMORY_ACCESSOR.unsafe.putObject(obj, offset, value);
    }

    /**
     * Same rewrite as putByteBigEndian, but the byte's position counts from the low end: offset 5
     * gives a shift of (5 & 3) << 3 = 8.
     */
    public static void putByteLittleEndian(Object obj, long offset, byte value) {
        MemoryAccessor memoryAccessor = UnsafeMemory.MEMORY_ACCESSOR;
        Unsafe unsafe = memoryAccessor.unsafe;
        long wordOffset = ~3L & offset;
        int word = unsafe.getInt(obj, wordOffset);
        int shift = ((int) offset & 3) << 3;
        memoryAccessor.unsafe.putInt(obj, wordOffset, (0xff & value) << shift | word & ~(255 << shift));
    }

    public static boolean hasUnsafeByteBufferOperations() {
        return HAS_UNSAFE_BYTE_BUFFER_OPERATIONS;
    }

    public static boolean hasUnsafeArrayOperations() {
        return HAS_UNSAFE_ARRAY_OPERATIONS;
    }

    /**
     * Delegates unchanged to putByteBigEndian.
     */
    public static void writeByteBigEndian(Object obj, long offset, byte value) {
        putByteBigEndian(obj, offset, value);
    }

    /**
     * Delegates unchanged to putByteLittleEndian.
     */
    public static void writeByteLittleEndian(Object obj, long offset, byte value) {
        putByteLittleEndian(obj, offset, value);
    }
}
