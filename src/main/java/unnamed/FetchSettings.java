package unnamed;

import androidx.annotation.NonNull;

import com.google.firebase.remoteconfig.internal.for_;

/**
 * {@link FetchSettings} is immutable.
 */
public class FetchSettings {
    public final long timeout;
    public final long minimumFetchInterval;

    /**
     * Values are copied out of the builder, so changing or reusing the builder later leaves this
     * instance unchanged.
     */
    public FetchSettings(Builder builder) {
        this.timeout = builder.timeout;
        this.minimumFetchInterval = builder.minimumFetchInterval;
    }

    /**
     * Returns the timeout.
     *
     * @return timeout
     */
    public long getTimeout() {
        return timeout;
    }

    /**
     * Returns the minimum interval between fetches.
     *
     * @return minimum interval
     */
    public long getMinimumFetchInterval() {
        return minimumFetchInterval;
    }

    /**
     * Builder for {@link FetchSettings}.
     */
    public static class Builder {
        /**
         * Default used when no other value is set. The builder offers no setter for it.
         */
        public long timeout = 60L;
        public long minimumFetchInterval = for_.break__2;

        @NonNull
        public FetchSettings build() {
            return new FetchSettings(this);
        }

        /**
         * Sets the minimum interval between fetches.
         *
         * @param minimumFetchInterval interval, must be non-negative
         * @return this
         */
        @NonNull
        public Builder setMinimumFetchInterval(long minimumFetchInterval) {
            // Zero is accepted. Only negative values are rejected, and on rejection the previous
            // value stays.
            if (minimumFetchInterval < 0L) {
                throw new IllegalArgumentException(
                        "Minimum interval between fetches has to be a non-negative number. "
                                + minimumFetchInterval
                                + " is an invalid argument");
            }
            this.minimumFetchInterval = minimumFetchInterval;
            return this;
        }
    }
}
