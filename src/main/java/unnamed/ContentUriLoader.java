/*
 * Base for fetchers that open a resource from a content Uri through a ContentResolver, load it
 * synchronously in loadData and close it in cleanup. The loaded value is kept in data so that
 * cleanup can release it later; subclasses supply how to open and how to close.
 */
package unnamed;

import android.content.ContentResolver;
import android.net.Uri;

import androidx.annotation.NonNull;

import java.io.FileNotFoundException;
import java.io.IOException;

public abstract class ContentUriLoader<T> implements ResourceFetcher<T> {
    public final ContentResolver resolver;
    public final Uri uri;
    public T data;
    public ContentUriLoader(ContentResolver contentResolver, Uri uri) {
        this.resolver = contentResolver;
        this.uri = uri;
    }

    public abstract T loadFromUri(Uri uri, ContentResolver contentResolver)
            throws FileNotFoundException;

    public abstract void closeResource(T result) throws IOException;


    @Override
    public final void loadData(@NonNull LoadPriority priority, @NonNull ResourceFetcher.ResultCallback<? super T> callback) {
        try {
            T result = loadFromUri(uri, resolver);
            // Stored before the callback runs, so cleanup can still close it if the callback
            // throws.
            this.data = result;
            callback.onResult(result);
        } catch (FileNotFoundException e) {
            callback.onFailure(e);
        }
    }

    @Override
    public void cleanup() {
        T result = this.data;
        if (result != null) {
            try {
                // A close failure is swallowed, so cleanup never throws.
                closeResource(result);
            } catch (IOException ignored) {
            }
        }
    }

    @NonNull
    @Override
    public DataOrigin getDataSource() {
        return DataOrigin.LOCAL;
    }

    @Override
    public void cancel() {

    }

}
