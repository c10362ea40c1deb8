/*
 * Holds DEFAULT_OFFSET, which a static initializer sets to zero.
 */
package unnamed;

import libcore.io.Memory;

public final class MemoryConstants {

    public static final int DEFAULT_OFFSET;

    static {
        DEFAULT_OFFSET = 0;
        Class<Memory> targetType = Memory.class;
    }

}
