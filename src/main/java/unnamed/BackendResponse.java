package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/**
 * A response from the backend.
 */
public abstract class BackendResponse {

    /**
     * Returns a builder for a backend response.
     *
     * <p>By default, the next request wait value will be set to 0 millis.
     */
    @NonNull
    public static BackendResponseBuilder Builder() {
        // The wait starts at 0, so a response built without calling setNextRequestWaitMillis
        // carries zero wait. Callers may overwrite it on the returned builder.
        return new BackendResponseFactory.Builder().setNextRequestWaitMillis(0L);
    }

    /**
     * Describes the status of this response from the backend.
     */
    @Nullable
    public abstract Status getStatus();

    /**
     * How long in milliseconds until the next request should be made.
     */
    @NonNull
    public abstract long getNextRequestWaitMillis();

    /**
     * An error message describing a failed backend request.
     */
    @Nullable
    public abstract String getErrorMessage();

    /**
     * A builder for a backend response.
     */
    public abstract static class BackendResponseBuilder {
        /**
         * Sets the status field of the backend response.
         */
        @NonNull
        public abstract BackendResponseBuilder setStatus(@NonNull Status status);

        /**
         * Sets the next request wait millis.
         *
         * @param nextRequestWaitMillis how long in milliseconds to wait before the next request
         *                              to the backend.
         */
        @NonNull
        public abstract BackendResponseBuilder setNextRequestWaitMillis(
                long nextRequestWaitMillis);

        /**
         * Sets an error message describing why a backend request failed.
         */
        @NonNull
        public abstract BackendResponseBuilder setErrorMessage(@NonNull String message);

        /**
         * Builds a {@link BackendResponse}.
         */
        @NonNull
        public abstract BackendResponse build();
    }

    // Represents the status of a response from the backend.
    public enum Status {
        /**
         * getStatus may return null, so callers cannot assume that one of these values is present.
         */
        OK,
        BAD_CONFIG,

        AUTH_ERROR
    }
}
