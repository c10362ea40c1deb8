package unnamed;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

public class PositionTrackingInputStream extends FilterInputStream implements PeekableInputStream {
  /**
   * Bytes consumed since construction or the last reset.
   */
  public int count;

  public PositionTrackingInputStream(InputStream input) {
    super(input);
    try {
      input.reset();
    } catch (IOException ignored) {
    }
  }

  @Override
  public int position() {
    return count;
  }

  @Override
  public byte peek() throws IOException {
    byte data;
    data = (byte)read();
    count += 1;
    return data;
  }

  @Override
  public int read(byte[] buffer, int byteOffset, int byteCount) throws IOException {
    int read = super.read(buffer, byteOffset, byteCount);
    // End of stream returns -1, which must not lower the count.
    count += Math.max(0, read);
    return read;
  }

  @Override
  public synchronized void reset() throws IOException {
    super.reset();
    // The position restarts at zero along with the stream.
    count = 0;
  }

  @Override
  public long skip(long byteCount) throws IOException {
    long toSkip = byteCount;
    while (toSkip > 0) {
      long skipped = super.skip(toSkip);
      if (skipped > 0) {
        toSkip -= skipped;
        continue;
      }
      // Check if you need to stop skipping.
      if (super.read() == -1) {
        break;
      }
      toSkip--;
    }
    // e.g. skip(10) with 4 bytes left returns 4 and adds 4.
    long skipped = byteCount - toSkip;
    count += skipped;
    return skipped;
  }

  @Override
  public InputStream getInputStream() throws IOException {
    return this;
  }
}
