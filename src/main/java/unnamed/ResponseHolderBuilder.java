/*
 * Collects an extras object, a count and a primary frame state through chained setters, then build
 * hands the builder itself to the ResponseHolder constructor. Static getters read each field from
 * a given builder.
 */
package unnamed;

public final class ResponseHolderBuilder {
    public ResponseExtras extra;
    public Integer count;
    public FrameBuilderState primary;

    public final ResponseHolderBuilder setCount(Integer integer) {
        // The value is stored as given, so a sentinel such as -1 is kept.
        // A null argument throws when unboxed.
        this.count = integer.intValue();
        return this;
    }

    public static ResponseExtras getExtra(ResponseHolderBuilder builder) {
        return builder.extra;
    }

    public static Integer getCount(ResponseHolderBuilder builder) {
        return builder.count;
    }

    public static FrameBuilderState getPrimary(ResponseHolderBuilder builder) {
        return builder.primary;
    }

    public final ResponseHolderBuilder setPrimary(FrameBuilderState primary) {
        this.primary = primary;
        return this;
    }

    public final ResponseHolderBuilder setExtra(ResponseExtras extra) {
        this.extra = extra;
        return this;
    }

    public final ResponseHolder build() {
        // Build checks nothing, so any field that was never set reaches the holder as null.
        return new ResponseHolder(this, null);
    }
}
