/*
 * Captures five values from a RequestBuilder when it is constructed. Each value is exposed through
 * a getter tagged with a ProtoField number.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ConfigSnapshot2 {

    public final EngineInfo engineInfo;
    public final RouteInfo routeInfo;
    public final CacheInfo cacheInfo;
    public final Integer maxRetries;
    public final Integer timeoutMs;

    /**
     * extraData is never read. Each builder value is fetched once here, and the getters return
     * these stored references.
     */
    public ConfigSnapshot2(RequestBuilder configuration, AccessMarker extraData) {
        engineInfo = RequestBuilder.getPayload(configuration);
        routeInfo = RequestBuilder.getMetadata(configuration);
        cacheInfo = RequestBuilder.getHeader(configuration);
        maxRetries = RequestBuilder.getFlags(configuration);
        timeoutMs = RequestBuilder.getTimeoutFlags(configuration);
    }

    /**
     * The tags run 1, 3, 4, 5 and 6. Each getter may return null, because the builder's values are
     * stored without checks.
     */
    @ProtoField(tag = 1)
    @Nullable
    public final EngineInfo getEngineInfo() {
        return engineInfo;
    }

    @ProtoField(tag = 3)
    @Nullable
    public final RouteInfo getRouteInfo() {
        return routeInfo;
    }

    @ProtoField(tag = 4)
    @Nullable
    public final CacheInfo getCacheInfo() {
        return cacheInfo;
    }

    @ProtoField(tag = 5)
    @Nullable
    public final Integer getMaxRetries() {
        return maxRetries;
    }

    @ProtoField(tag = 6)
    @Nullable
    public final Integer getTimeoutMs() {
        return timeoutMs;
    }

}
