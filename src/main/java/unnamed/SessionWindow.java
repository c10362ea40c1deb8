/*
 * Abstract value type for a session, made of an id and start and end times. Instances come from a
 * nested abstract Builder, and builder() supplies the concrete ModelFactories.DefaultModelFactory.
 */
package unnamed;

import androidx.annotation.NonNull;

public abstract class SessionWindow {
    @NonNull
    public abstract String getSessionId();

    @NonNull
    public abstract long getStartTime();

    @NonNull
    public abstract long getEndTime();

    @NonNull
    public static Builder builder() {
        return new ModelFactories.DefaultModelFactory();
    }

    /**
     * Each setter returns the builder, so calls can be chained before build.
     */
    public abstract static class Builder {
        @NonNull
        public abstract Builder setSessionId(@NonNull String abSessionId);

        @NonNull
        public abstract Builder setStartTime(long startMs);

        @NonNull
        public abstract Builder setEndTime(long endMs);

        @NonNull
        public abstract SessionWindow build();
    }
}
