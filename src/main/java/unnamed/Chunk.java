/*
 * Reads one tagged chunk from a ByteStream. Subclasses override readBody, and readChunk measures
 * what the body consumed against the declared size, skipping padding or failing on overrun.
 */
package unnamed;

import android.text.TextUtils;

import java.io.IOException;

public class Chunk {
   public int size;
   public int tag;
   public int flags;

   public static int fourCcToInt(String fourCc) {
      return !TextUtils.isEmpty(fourCc) && fourCc.length() == 4 ? (fourCc.charAt(0) & 255) << 0 | (fourCc.charAt(1) & 255) << 8 | (fourCc.charAt(2) & 255) << 16 | (fourCc.charAt(3) & 255) << 24 : -1159790593;
   }

   public final void readChunk(ByteStream input) throws IOException {
      int startAvailable = input.available();
      this.readBody(input);
      int readed = startAvailable - input.available();
      // chunk bodies are padded to an even length
      int paddedSize = this.size + Integer.bitCount(this.size & 1);
      if (readed > paddedSize) {
         throw new IOException("Out of chunk area");
      } else {
         if (readed < paddedSize) {
            input.skip(paddedSize - readed);
         }

      }
   }

   public void readBody(ByteStream input) throws IOException {
   }
}
