/*
 * Adapts a log event builder into a BytesSource. It names the request from the build result's
 * identifier and lets callers replace the event type and config. readBytes serializes the
 * builder's result bundle either as UTF-8 JSON or through a proto encoder, chosen by its int
 * argument.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class LogEventRequest implements BytesSource {

    public final LogEventBuilder logRequest;
    /**
     * Mutable shared state: readBytes sets fields on whatever config is held here, including one
     * passed in through withConfig.
     */
    public ConfigBuilder2 config = new ConfigBuilder2();

    public LogEventRequest(LogEventBuilder logRequest, int i) {
        this.logRequest = logRequest;
        LoggingState.isEnabled();
    }

    public static BytesSource create(LogEventBuilder logRequest) {
        return new LogEventRequest(logRequest, 0);
    }

    @Override
    public final String getName() {
        BuildResult build = this.logRequest.getResult().getBuildResult();
        // Returns "NA" when there is no build result, or when its identifier is null or empty.
        if (build != null && !StringChecks.isNullOrEmpty(build.getIdentifier())) {
            return Preconditions3.checkNotNull(build.getIdentifier());
        }
        return "NA";
    }

    @Override
    public final BytesSource withEventType(EventType eventType) {
        this.logRequest.setEventType(eventType);
        return this;
    }

    @Override
    public final byte[] readBytes(int i, boolean z) {
        // The expression 1 == (i ^ 1) is true only for i == 0. For i = 0, 0^1 = 1 gives true; for
        // i = 1 it gives 0, and for i = 2 it gives 3, both false.
        this.config.setRequired(1 == (i ^ 1));
        this.config.setEnabled(Boolean.FALSE);
        // The config is rebuilt and applied before encoding, so the serialized result reflects the
        // required and enabled flags just set.
        this.logRequest.setConfig(this.config.build());
        try {
            LoggingState.isEnabled();
            // An i of 0 selects JSON with null values omitted; any other value selects the proto
            // encoder.
            if (i == 0) {
                ResultBundle result = this.logRequest.getResult();
                return new JsonEncoderBuilder()
                        .configureWith(EncoderRegistrar.INSTANCE)
                        .ignoreNullValues(true)
                        .build()
                        .encode(result)
                        .getBytes("utf-8");
            }
            ResultBundle result = this.logRequest.getResult();
            ProtoEncoderBuilder out = new ProtoEncoderBuilder();
            EncoderRegistrar.INSTANCE.configure(out);
            return out.build().encode(result);
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
        }
    }

    @Override
    public final BytesSource withConfig(ConfigBuilder2 config) {
        this.config = config;
        return this;
    }
}
