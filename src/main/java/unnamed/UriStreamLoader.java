/*
 * Builds a load request for a Uri only when UriChecker accepts the requested width and height and
 * the request's CONTENT_LENGTH option is exactly -1. The request pairs a UriFetcher for the Uri
 * with a stream opener created from the application context. Factory builds a new loader on each
 * call from its stored context.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.InputStream;

/**
 * Loads {@link InputStream}s for {@link Uri}s when the requested size is accepted and the
 * option value in the request is -1.
 */
public class UriStreamLoader implements ModelLoader2<Uri, InputStream> {

    public final Context context;

    /**
     * Keeps the application context rather than the one passed in, so the loader does not hold
     * onto a shorter-lived context.
     */
    public UriStreamLoader(Context context) { this.context = context.getApplicationContext(); }

    @Override
    public @Nullable LoadData2<InputStream> buildLoadData(@NonNull Uri uri, int width, int height, @NonNull Options2 options) {
        if (!UriChecker.isValidSize(width, height) || !hasUnknownLength(options)) { return null; }
        UriFetcher fetcher = new UriFetcher(uri);
        return new LoadData2<>(fetcher, ContentStreamOpener.create(context, uri));
    }

    public final boolean hasUnknownLength(Options2 options) {
    	Long contentSize = options.get(DataKeys.CONTENT_LENGTH);
        // A missing option counts as a known length, so requests without CONTENT_LENGTH are
        // rejected too.
        return contentSize != null && contentSize.longValue() == -1L;
    }

    @Override
    public boolean handles(@NonNull Uri uri) { return UriChecker.isSupported(uri); }

    /**
     * Factory for {@link UriStreamLoader}.
     */
    public static class Factory implements LoaderFactory<Uri, InputStream> {
        public final Context context;

        public Factory(Context context) { this.context = context; }

        @Override
        public @NonNull ModelLoader2<Uri, InputStream> build(MultiModelLoaderFactory2 unused_multiFactory) {
            return new UriStreamLoader(context);
        }
    }
}
