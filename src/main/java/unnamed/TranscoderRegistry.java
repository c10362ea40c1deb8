/*
 * Registry of transcoders, each mapping a source class to a target class. All methods lock the
 * registry. Lookups return an identity transformer when the data class already fits the resource
 * class, otherwise the first registered entry that matches. getTranscodedClasses uses the same
 * matching to list the distinct target classes reachable for a request.
 */
package unnamed;

import androidx.annotation.NonNull;

import java.util.ArrayList;
import java.util.List;

public class TranscoderRegistry {

    public final List<TranscoderEntry<?, ?>> transcoders = new ArrayList<>();

    @NonNull
    public synchronized <Z, R> ResourceTransformer<Z, R> getTranscoder(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
        // Checked before any registered entry, so registering a transcoder cannot override the
        // identity case.
        if (resourceClass.isAssignableFrom(dataClass)) {
            return IdentityTransformation.identity();
        }
        // Entries are scanned in registration order, and the first match wins.
        for (TranscoderEntry<?, ?> entry : transcoders) {
            if (entry.matches(dataClass, resourceClass)) {
                return (ResourceTransformer<Z, R>) entry.transcoder;
            }
        }
        throw new IllegalArgumentException("No transcoder registered to transcode from " + dataClass + " to " + resourceClass);
    }

    public synchronized <Z, R> void register(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass, @NonNull ResourceTransformer<Z, R> transcoder) {
        // Duplicates are appended rather than replaced, so for the same pair an earlier
        // registration still wins.
        transcoders.add(new TranscoderEntry<>(dataClass, resourceClass, transcoder));
    }

    @NonNull
    public synchronized <Z, R> List<Class<R>> getTranscodedClasses(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass) {
        List<Class<R>> transcodedClasses = new ArrayList<>();
        // In the identity case the list holds just resourceClass, and registered entries are
        // ignored.
        if (resourceClass.isAssignableFrom(dataClass)) {
            transcodedClasses.add(resourceClass);
            return transcodedClasses;
        }
        for (TranscoderEntry<?, ?> entry : transcoders) {
            // Collects every matching entry's target class once, in registration order.
            if (entry.matches(dataClass, resourceClass)
                    && !transcodedClasses.contains(entry.targetClass)) {
                transcodedClasses.add((Class<R>) entry.targetClass);
            }
        }
        return transcodedClasses;
    }

    public static final class TranscoderEntry<Z, R> {

        public final Class<Z> sourceClass;
        public final Class<R> targetClass;
        public final ResourceTransformer<Z, R> transcoder;

        public TranscoderEntry(@NonNull Class<Z> dataClass, @NonNull Class<R> resourceClass, @NonNull ResourceTransformer<Z, R> transcoder) {
            this.sourceClass = dataClass;
            this.targetClass = resourceClass;
            this.transcoder = transcoder;
        }

        public boolean matches(@NonNull Class<?> dataClass, @NonNull Class<?> resourceClass) {
            // An entry matches when its source is the requested data class or a supertype of it,
            // and its target is the requested resource class or a subtype of it. For example, an
            // entry from Bitmap to BitmapDrawable matches a request from Bitmap to Drawable.
            return sourceClass.isAssignableFrom(dataClass) && resourceClass.isAssignableFrom(targetClass);
        }
    }
}
