/*
 * Immutable pair of long start and end times, assembled through a mutable Builder whose fields
 * start at zero; the getters carry ProtoField tags 1 and 2.
 */
package unnamed;

public final class TimeRange {
    public static final TimeRange DEFAULT;
    public final long startTime;
    public final long endTime;

    public TimeRange(final long startTime, final long endTime) {
        this.startTime = startTime;
        this.endTime = endTime;
    }

    public static Builder builder() {
        return new Builder();
    }
    @ProtoField(tag = 2)
    public long getEndTime() {
        return this.endTime;
    }

    @ProtoField(tag = 1)
    public long getStartTime() {
        return this.startTime;
    }

    static {
        // Built from an untouched Builder, so both times are 0.
        DEFAULT = new Builder().build();
    }

    public static final class Builder {
        public long startTime;
        public long endTime;

        public Builder() {
            this.startTime = 0L;
            this.endTime = 0L;
        }

        public TimeRange build() {
            return new TimeRange(this.startTime, this.endTime);
        }

        /**
         * Returns the same Builder for chaining, e.g.
         * builder().setStartTime(5).setEndTime(10).build() yields start 5 and end 10.
         */
        public Builder setStartTime(final long startTime) {
            this.startTime = startTime;
            return this;
        }

        public Builder setEndTime(final long endTime) {
            this.endTime = endTime;
            return this;
        }
    }
}
