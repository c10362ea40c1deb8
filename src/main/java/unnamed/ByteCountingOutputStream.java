/*
 * An output stream that keeps none of the bytes written to it and only adds up how many were
 * written, which getCount reports.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.io.OutputStream;

public final class ByteCountingOutputStream extends OutputStream {
  public long count = 0L;

  @Override
  public final void write(@NonNull byte[] buffer, int offset, int len) {
    // The last test catches int overflow: offset 1 with len Integer.MAX_VALUE wraps negative.
    if (offset < 0 || offset > buffer.length || len < 0 || (offset + len) > buffer.length || (offset + len) < 0) {
      throw new IndexOutOfBoundsException();
    }
    count += len;
  }

  @Override
  public final void write(int oneByte) {
    this.count++;
  }

  public final long getCount() {
    return this.count;
  }

  @Override
  public final void write(byte[] buffer) {
    // Bounds are not checked here; a null buffer throws NullPointerException.
    count += buffer.length;
  }
}
