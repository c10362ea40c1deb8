/*
 * Wraps a log record builder and serializes it in one of two ways: format 0 gives pretty-printed,
 * key-sorted JSON text, and any other format goes through an encoder built from the default JSON
 * config's registry. addEvent applies events to the builder and setExtras swaps the extras.
 * toBytes copies the extras into the builder before building the record, so extras must be set
 * before serializing. getMessage builds the record only to read its message text.
 */
package unnamed;

import java.io.UnsupportedEncodingException;

public final class LogEncoder implements EventEncoder {
    public LogExtras extras_ = new LogExtras();
    public final OptionsBuilder logSourceExtension_;
    public final int logMode_;

    public static EventEncoder createWithMode(OptionsBuilder logSourceExtension, int mode) {
        return new LogEncoder(logSourceExtension, 1);
    }

    public LogEncoder(OptionsBuilder logSourceExtension, int mode) {
        this.logSourceExtension_ = logSourceExtension;
        Tracer.mark();
        this.logMode_ = mode;
    }

    @Override // unnamed.EventEncoder
    public final EventEncoder addEvent(LogEvent logEvent) {
        this.logSourceExtension_.setSourceSpec(logEvent);
        return this;
    }

    @Override // unnamed.EventEncoder
    public final EventEncoder setExtras(LogExtras extras) {
        this.extras_ = extras;
        return this;
    }

    @Override // unnamed.EventEncoder
    public final byte[] toBytes(int format, boolean withSpace) {
        // The extras flag is true only for format 0. Its default is reset to false on every call
        // before the value is copied into the builder.
        this.extras_.setEnabled(format == 0);
        this.extras_.setDefault(Boolean.FALSE);
        this.logSourceExtension_.setResultSpec(this.extras_.getValue());
        try {
            Tracer.mark();
            if (format == 0) {
                LogRecord logRecord = this.logSourceExtension_.build();
                // UTF-8 is a charset every Java platform must support, so the catch below exists
                // only to satisfy the checked exception.
                return new JsonEncoder().withConfig(JsonConfig.DEFAULT).withPrettyPrinting(true).withSortedKeys().encode(logRecord).getBytes("utf-8");
            }
            LogRecord logRecord2 = this.logSourceExtension_.build();
            LoaderRegistryBuilder registryBuilder = new LoaderRegistryBuilder();
            JsonConfig.DEFAULT.configure(registryBuilder);
            return registryBuilder.build().encode(logRecord2);
        } catch (UnsupportedEncodingException e) {
            throw new UnsupportedOperationException("Failed to covert logging to UTF-8 byte array", e);
        }
    }

    @Override // unnamed.EventEncoder
    public final int getMode() {
        return this.logMode_;
    }

    @Override // unnamed.EventEncoder
    public final String getMessage() {
        LogRecord sourceSpec = this.logSourceExtension_.build();
        LogMessage logMessage = sourceSpec.getLogMessage();
        // A missing message or empty text yields an empty string.
        if (logMessage == null || StringUtil.isEmpty(logMessage.getText())) {
            return "";
        }
        return NullChecks.checkNotNull(logMessage.getText());
    }

    public static EventEncoder create(OptionsBuilder logSourceExtension) {
        // Builds an encoder with mode 0, which getMode then reports back.
        return new LogEncoder(logSourceExtension, 0);
    }
}
