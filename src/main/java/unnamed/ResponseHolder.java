package unnamed;

import androidx.annotation.Nullable;

public final class ResponseHolder {
    public final FrameBuilderState primary;
    public final Integer count;
    public final ExtraData extra;

    /**
     * All three fields are parsed once here from the source. The getters only return these stored
     * values, which may be null.
     */
    public ResponseHolder(ResponseSource source, ResponseConfig config) {
        primary = ResponseSource.parsePrimary(source);
        count = ResponseSource.parseCount(source);
        extra = ResponseSource.parseExtra(source);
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
    public final ExtraData getExtra() {
        return extra;
    }
}
