/*
 * Fills a TableEntry's type, offset, address and size from one fixed-size table entry, using the
 * layout's byte order.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OffsetRecord extends TableEntry {
    // Reads the entry at the given index of the table described by the layout
    public OffsetRecord(DataSource2 source, LayoutInfo layout, long index) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order((layout.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN));
        // Each entry starts entrySize bytes after the one before; for example, tableOffset 64,
        // entrySize 56 and index 2 give 64 + 112 = 176.
        long entryStart = layout.tableOffset + layout.entrySize * index;
        this.type = source.readInt(buffer, entryStart);
        this.offset = source.readLong(buffer, entryStart + 8L);
        this.address = source.readLong(buffer, entryStart + 16L);
        this.size = source.readLong(buffer, entryStart + 40L);
    }
}
