/*
 * Supplies a PeekableInputStream from open, which may fail with IOException.
 */
package unnamed;

import java.io.IOException;

public interface ResponseSource {
    PeekableInputStream open() throws IOException;
}
