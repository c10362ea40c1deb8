/*
 * Parses a RIFF container into chunks: readChunks checks the header and calls readChunk until the
 * stream is empty, and readChunk picks a chunk class by tag, fills in its header values and lets
 * the chunk read its own body, falling back to a plain Chunk for unknown tags.
 */
package unnamed;

import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class WebpChunkReader {
   public static List<Chunk> readChunks(ByteStream byteStream) throws IOException {
      if (!byteStream.matchesTag("RIFF")) {
         throw new WebpFormatException();
      } else {
         // The four bytes after the RIFF tag are skipped unread, so reading ends when the stream
         // runs out rather than at a declared length.
         byteStream.skip(4L);
         if (!byteStream.matchesTag("")) {
            throw new WebpFormatException();
         } else {
            List<Chunk> chunks = new ArrayList<>();
            // check if stream contains more data
            for (; byteStream.available() > 0; ) {
               Chunk chunk;

               chunk = readChunk(byteStream);
               chunks.add(chunk);
            }
            return chunks;
         }
      }
   }

   public static Chunk readChunk(ByteStream byteStream) throws IOException {
      Chunk chunk;
      int flags = byteStream.readFlags();
      int tag = byteStream.readTag();
      int chunkSize = byteStream.readSize();
      if (VP8XChunk.FOURCC_VP8X == tag) {
         chunk = new VP8XChunk();
      } else if (AlphaChunk.FOURCC_ALPH == tag) {
         chunk = new AlphaChunk();
      } else if (AnimationFrameChunk.chunkTag == tag) {
         chunk = new AnimationFrameChunk();
      } else if (AnimationChunk.FOURCC_ANIM == tag) {
         chunk = new AnimationChunk();
      } else if (Vp8Chunk.FOURCC_VP8 == tag) {
         chunk = new Vp8Chunk();
      } else if (VP8LChunk.FOURCC_VP8L == tag) {
         chunk = new VP8LChunk();
      } else if (IccpBox.TYPE == tag) {
         chunk = new IccpBox();
      } else if (ExifChunk.FOURCC_EXIF == tag) {
         chunk = new ExifChunk();
      } else if (XmpChunk.FOURCC_XMP == tag) {
         chunk = new XmpChunk();
      } else {
         chunk = new Chunk();
      }

      // Header values are assigned before readChunk so they are already in place when the chunk
      // reads its body.
      chunk.tag = tag;
      chunk.size = chunkSize;
      chunk.flags = flags;
      chunk.readChunk(byteStream);
      return chunk;
   }

   public static class WebpFormatException extends IOException {
      public WebpFormatException() {
         super("WebP Format error");
      }
   }
}
