/*
 * Reads four ints of one fixed-size entry from a table that starts at layoutInfo.offset. The entry
 * is located by index and layoutInfo.entrySize, and the byte order is set by layoutInfo.bigEndian.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class OffsetReader extends HeaderEntry{
    public OffsetReader(DataSource2 dataSource, LayoutInfo layoutInfo, long offset) throws IOException {
        ByteBuffer header = ByteBuffer.allocate(4);
        header.order(layoutInfo.bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

        // For example, base 64, entrySize 40 and index 2 give 144. Reads then happen at 144, 148,
        // 152 and 164, so bytes 12 to 19 of the entry are skipped.
        long offsetNum = layoutInfo.offset + offset * layoutInfo.entrySize;
        first = dataSource.readInt(header, offsetNum);
        second = dataSource.readInt(header, offsetNum + 4);
        third = dataSource.readInt(header, offsetNum + 8);
        fourth = dataSource.readInt(header, offsetNum + 20);
    }
}
