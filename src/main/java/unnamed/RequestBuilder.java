/*
 * Mutable fluent builder that collects five request values and passes itself, with null, to
 * ConfigSnapshot2 on build. Each setter returns this, so calls chain, and the two Integer setters
 * mask their input before storing it. Pairings by field: setFlags fills payload read by getHeader,
 * setTimeoutFlags fills flags read by getMetadata, setMetadata fills timeoutFlags, setPayload
 * fills header, and setHeader fills metadata.
 */
package unnamed;

public final class RequestBuilder {

    public Integer flags;

    public ScanConfig header;

    public RequestOrigin metadata;

    public Integer payload;

    public QueryCacheKey timeoutFlags;

    public final RequestBuilder setMetadata(QueryCacheKey requestMetadata) {
        this.timeoutFlags = requestMetadata;
        return this;
    }

    public final RequestBuilder setPayload(ScanConfig traceConfig) {
        this.header = traceConfig;
        return this;
    }

    public final RequestBuilder setHeader(RequestOrigin odid) {
        this.metadata = odid;
        return this;
    }

    // the mask clears the sign bit
    public final RequestBuilder setFlags(Integer processedForegroundPercent) {
        // Example: -5 is stored as 2147483643 and 7 stays 7; a null argument throws
        // NullPointerException at intValue.
        this.payload = processedForegroundPercent.intValue() & 0x7fffffff;
        return this;
    }

    public final RequestBuilder setTimeoutFlags(Integer processedBackgroundPercent) {
        // Same masking into flags; Integer.MIN_VALUE is stored as 0.
        this.flags = processedBackgroundPercent.intValue() & 0x7fffffff;
        return this;
    }

    public static Integer getHeader(RequestBuilder builder) {
        return builder.payload;
    }

    public static Integer getMetadata(RequestBuilder builder) {
        return builder.flags;
    }

    public static RequestOrigin getPayload(RequestBuilder builder) {
        return builder.metadata;
    }

    public static ScanConfig getQueryCacheKey(RequestBuilder builder) {
        return builder.header;
    }

    public static QueryCacheKey getTimeoutFlags(RequestBuilder builder) {
        return builder.timeoutFlags;
    }

    public final ConfigSnapshot2 build() {
        // Fields that were never set are still null when the snapshot is built; nothing here
        // checks them.
        return new ConfigSnapshot2(this, null);
    }
}
