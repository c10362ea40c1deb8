/*
 * Copies an input stream into a file through a 64 KiB buffer borrowed from the pool, returning
 * true only when every byte is written and the file stream closes without error.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Writes an InputStream to a File.
 */
public class StreamEncoder implements ResourceEncoder2<InputStream> {

    @NonNull public final BytePool pool;

    public StreamEncoder(@NonNull BytePool pool) { this.pool = pool; }

    @Override
    public boolean encode(@NonNull InputStream data, @NonNull File file, @NonNull Options2 options) {
        byte[] buffer = pool.get(65536, byte[].class);
        boolean success = false;
        OutputStream os = null;
        try {
            os = new FileOutputStream(file);
            int read;
            while ((read = data.read(buffer)) != -1) {
                os.write(buffer, 0, read);
            }
            // Closed inside the try so a failing close counts as failure; the finally block closes
            // again and always returns the buffer to the pool. The input stream is left open for
            // the caller.
            os.close();
            success = true;
        } catch (IOException e) {
            Log.isLoggable("StreamEncoder", Log.DEBUG);
        } finally {
            if (os != null) {
                try {
                    os.close();
                } catch (IOException e) {
                    // Do nothing.
                }
            }
            pool.put(buffer);
        }
        return success;
    }
}
