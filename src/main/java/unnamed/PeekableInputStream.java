/*
 * Byte input source with random access: callers can peek at the next byte, read into a buffer
 * range, skip, query the position and available bytes, reset, or fall back to a plain InputStream.
 */
package unnamed;

import java.io.IOException;
import java.io.InputStream;

public interface PeekableInputStream {
    int available() throws IOException;

    void close() throws IOException;

    InputStream getInputStream() throws IOException;

    int position();

    byte peek() throws IOException;

    int read(byte[] buffer, int offset, int length) throws IOException;

    void reset() throws IOException;

    long skip(long count) throws IOException;
}
