package unnamed;

import androidx.annotation.Nullable;

public final class ResponseHolder {
    public final FrameBuilderState primary;
    public final Integer count;
    public final ResponseExtras extra;

    /**
     * All three fields are taken once here from the builder. The getters only return these stored
     * values, which may be null.
     */
    public ResponseHolder(ResponseHolderBuilder source, ResponseConfig config) {
        primary = ResponseHolderBuilder.getPrimary(source);
        count = ResponseHolderBuilder.getCount(source);
        extra = ResponseHolderBuilder.getExtra(source);
    }

    @Nullable
    @Position(1)
    public final FrameBuilderState getPrimary() {
        return primary;
    }

    @Nullable
    @Position(2)
    public final Integer getCount() {
        return count;
    }

    @Nullable
    @Position(3)
    public final ResponseExtras getExtra() {
        return extra;
    }
}
