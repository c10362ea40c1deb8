/*
 * Stands in for a native crash component that becomes available later through a DeferredProvider.
 * The constructor registers a callback that stores the component in an AtomicReference once it
 * arrives. Until then, the query methods answer with an empty file provider or false. openSession
 * is instead queued with whenAvailable, so it runs against the real component when that provider
 * delivers it rather than being dropped.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.File;
import java.util.concurrent.atomic.AtomicReference;

public final class DeferredNativeComponent implements CrashlyticsNativeComponent {

    /**
     * Returned while the native component is not available yet; it provides no files.
     */
    public static final SessionFileProvider EMPTY_PROVIDER = new EmptySessionFileProvider();

    public final DeferredProvider<CrashlyticsNativeComponent> deferredProvider;
    /**
     * Null until onComponentAvailable runs; the atomic reference makes the value set by the
     * callback visible to readers on other threads.
     */
    public final AtomicReference<CrashlyticsNativeComponent> deferredComponent =
            new AtomicReference<>(null);

    public DeferredNativeComponent(DeferredProvider<CrashlyticsNativeComponent> deferredProvider) {
        this.deferredProvider = deferredProvider;
        // Registered in the constructor, so the reference is filled as soon as the provider hands
        // over the component.
        deferredProvider.whenAvailable(this::onComponentAvailable);
    }

    private void onComponentAvailable(AsyncComponent<CrashlyticsNativeComponent> handle) {
        CrashlyticsLogger.getLogger().debug("Crashlytics native component now available.");
        deferredComponent.set(handle.get());
    }

    @Override
    public void openSession(
            @NonNull String sessionId,
            @NonNull String generator,
            long timestamp,
            @NonNull SessionMetadata metadata) {
        CrashlyticsLogger.getLogger().verbose("Deferring native open session: " + sessionId);
        // The call is captured with its arguments and run later on the real component, so a
        // session opened early is not lost.
        deferredProvider.whenAvailable(
                handle ->
                        handle.get().openSession(sessionId, generator, timestamp, metadata));
    }

    @NonNull
    @Override
    public SessionFileProvider getSessionFileProvider(@NonNull String sessionId) {
        // The reference is read once into a local, so the null check and the call use the same
        // component even if it is set in between.
        CrashlyticsNativeComponent component = deferredComponent.get();
        return component == null ? EMPTY_PROVIDER : component.getSessionFileProvider(sessionId);
    }

    @Override
    public boolean hasCrashDataForSession(@NonNull String sessionId) {
        CrashlyticsNativeComponent component = deferredComponent.get();
        // Returns false while the component is not available, and otherwise delegates the check to
        // it.
        return component != null && component.hasCrashDataForSession(sessionId);
    }

    @Override
    public boolean isNativeCrashAvailable() {
        CrashlyticsNativeComponent component = deferredComponent.get();
        return component != null && component.isNativeCrashAvailable();
    }

    /**
     * Every getter returns null, so callers get no exit info and no files before the native
     * component exists.
     */
    public static final class EmptySessionFileProvider implements SessionFileProvider {
        @Override
        public MaterialItemState.ExitInfo getExitInfo() {
            return null;
        }

        @Nullable
        @Override
        public File getMetadataFile() {
            return null;
        }

        @Nullable
        @Override
        public File getAppFile() {
            return null;
        }

        @Nullable
        @Override
        public File getMinidumpFile() {
            return null;
        }

        @Nullable
        @Override
        public File getOsFile() {
            return null;
        }

        @Nullable
        @Override
        public File getDeviceFile() {
            return null;
        }

        @Nullable
        @Override
        public File getBinaryImagesFile() {
            return null;
        }
    }
}
