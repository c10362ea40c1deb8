/*
 * Builds a StreamRequest by passing the stream, its length, content type and task handle straight
 * to the constructor.
 */
package unnamed;

import java.io.InputStream;

public class StreamRequestFactory {
    public static StreamRequest create(
            InputStream content,
            long contentLength,
            String contentType,
            TaskHandle taskHandle) {
        return new StreamRequest<>(content, contentLength, contentType, taskHandle);
    }
}
