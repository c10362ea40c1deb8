/*
 * Parses one animation-frame chunk: it reads the frame's position, size, duration and a flags
 * byte, then reads nested chunks through WebpChunkReader until this chunk's payload is used up.
 * For each of three chunk kinds the last one seen is kept, and other kinds are ignored.
 */
package unnamed;

import java.io.IOException;

public class AnimationFrameChunk extends Chunk {
    public static final int chunkTag = Chunk.fourCcToInt("ANMF");
    public int x;
    public int y;
    public int width;
    public int height;
    public int duration;
    public byte flags2;
    public ImageDataChunk vp8Chunk;
    public Vp8Chunk exifChunk;
    public XmpChunk xmpChunk;

    @Override
    public void readBody(ByteStream reader) throws IOException {
        // available() shrinks as bytes are read, so the payload ends when it reaches this value;
        // e.g. 100 bytes available with size 40 stops the loop at 60.
        long endPos = reader.available() - this.size;
        this.x = (int)reader.readUnsigned();
        this.y = (int)reader.readUnsigned();
        this.width = (int)reader.readSize();
        this.height = (int)reader.readSize();
        this.duration = (int)reader.readUnsigned();
        this.flags2 = reader.peek();

        // nested chunks follow until the end of this chunk's payload
        while(reader.available() > endPos) {
            Chunk chunk = WebpChunkReader.readChunk(reader);
            if (chunk instanceof ImageDataChunk) {
                this.vp8Chunk = (ImageDataChunk)chunk;
            } else if (chunk instanceof Vp8Chunk) {
                this.exifChunk = (Vp8Chunk)chunk;
            } else if (chunk instanceof XmpChunk) {
                this.xmpChunk = (XmpChunk)chunk;
            }
        }

    }

    /**
     * Tests bit value 2 of the flags byte; e.g. flags 3 gives true here and in hasAlpha.
     */
    public boolean isAnimated() {
        return (this.flags2 & 2) == 2;
    }

    public boolean hasAlpha() {
        return (this.flags2 & 1) == 1;
    }
}
