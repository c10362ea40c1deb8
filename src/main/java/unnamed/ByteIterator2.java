/*
 * Iterator that also yields elements as primitive bytes through nextByte.
 */
package unnamed;

import java.util.Iterator;

public interface ByteIterator2 extends Iterator {
    byte nextByte();
}
