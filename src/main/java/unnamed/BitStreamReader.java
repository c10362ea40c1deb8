/*
 * Abstract reader that keeps its cursor, mode and flag state in public fields. Subclasses supply
 * the three reads, which return a chunk, a block and a table.
 */
package unnamed;

import java.io.IOException;

public abstract class BitStreamReader {
    public long position;
    public long length;
    public int index;
    public int width;
    public int count;
    public int bitOffset;
    public int mode;
    public int flags;
    public boolean finished = false;

    public abstract DataChunk readCount(long size) throws IOException;
    public abstract DataBlock readBlock(long size, int width) throws IOException;
    public abstract DataTable readTable(int size) throws IOException;
}
