/*
 * Reads one 8-byte long as the record's timestamp at offset length + nb × bitOffset + 44. It reads
 * big-endian when the bit stream reader is finished and little-endian otherwise.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class LongFieldReader extends TimedRecord {
    public LongFieldReader(DataSource2 reader, BitStreamReader bitStreamReader, int nb) throws IOException {
        ByteBuffer buffer = ByteBuffer.allocate(8);
        buffer.order(bitStreamReader.finished ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);
        this.timestamp = reader.readLong(buffer, bitStreamReader.length + nb * bitStreamReader.bitOffset + 44L);
    }
}
