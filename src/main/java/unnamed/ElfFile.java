/*
 * Reads header values at fixed byte offsets from a data source in the chosen byte order, then acts
 * as the shared header for the block, table and count readers it creates, each given the same
 * source and this object.
 */
package unnamed;

import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;

public class ElfFile extends BitStreamReader {
   public final DataSource2 reader;

   public ElfFile(boolean bigEndian, DataSource2 reader) throws IOException {
      this.bigEndian = bigEndian;
      this.reader = reader;

      // One four-byte buffer is reused for every read; its order is set first so each short and
      // int decodes with the file's endianness.
      ByteBuffer buffer = ByteBuffer.allocate(4);
      buffer.order(bigEndian ? ByteOrder.BIG_ENDIAN : ByteOrder.LITTLE_ENDIAN);

      this.mode = reader.readShort(buffer, 0x10);
      this.position = reader.readInt(buffer, 0x1C);
      this.length = reader.readInt(buffer, 0x20);
      this.index = reader.readShort(buffer, 0x2A);
      this.width = reader.readShort(buffer, 0x2C);
      this.bitOffset = reader.readShort(buffer, 0x2E);
      this.count = reader.readShort(buffer, 0x30);
      this.flags = reader.readShort(buffer, 0x32);
   }

   /**
    * Each factory builds a new reader on every call rather than caching one.
    */
   @Override
   public Block readBlock(long offset, int count) throws IOException {
      return new NormalBlock(this.reader, this, offset, count);
   }

   @Override
   public BaseReader readTable(int index) throws IOException {
      return new TableReader(this.reader, this, index);
   }

   @Override
   public CountSource readCount(long offset) throws IOException {
      return new CountReader(this.reader, this, offset);
   }
}
