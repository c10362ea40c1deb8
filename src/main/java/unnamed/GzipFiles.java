package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.util.List;
import java.util.zip.GZIPOutputStream;

public class GzipFiles {

    /**
     * Write to a gzip file from the given InputStream. Leaves the original open.
     *
     * @param is       source
     * @param filetarget gzip output file
     * @throws IOException if it can't create gzip or copy source to it
     */
    public static void gzipStream(@Nullable InputStream is, @NonNull File filetarget) throws IOException {
        // A null source returns without creating the target file.
        if (is == null){
            return;
        }

        byte[] buffer = new byte[8 * 1024];

        GZIPOutputStream out = null;

        try {
            out = new GZIPOutputStream(new FileOutputStream(filetarget));

            int read;
            // The loop stops when read returns 0 or -1.
            while ((read = is.read(buffer)) > 0) {
                out.write(buffer, 0, read);
            }
            // finish writes the gzip trailer, so the file is complete before it is closed.
            out.finish();
        } finally{
            // The output is closed even on failure. The input stream is left for the caller to
            // close.
            Closeables.closeQuietly(out);
        }
    }

    public static void writeEntries(File dst, List<DataSource2> entries) {
        for (DataSource2 entry : entries) {
            InputStream all = null;
            // An IOException for one entry is ignored, so the remaining entries are still written.
            // Each entry's stream is closed in every case.
            try {
                all = entry.getStream();
                if (all != null) {
                    // Each entry is written to a file named by its cache key under dst.
                    gzipStream(all, new File(dst, entry.getCacheKey()));
                }
            } catch (IOException e) {
            } finally {
                Closeables.closeQuietly(all);
            }
        }
    }
}
