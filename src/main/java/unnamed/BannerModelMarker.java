package unnamed;

import androidx.annotation.Nullable;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;

/**
 * The setters of {@link SpreadBannerModel}; each returns the builder so calls chain.
 */
public interface BannerModelMarker {
    BannerModelMarker type(Integer type);

    BannerModelMarker aspect(float aspect);

    BannerModelMarker url(@Nullable CharSequence url);

    BannerModelMarker description(@Nullable CharSequence description);

    BannerModelMarker clickListener(Function0<Unit> clickListener);
}
