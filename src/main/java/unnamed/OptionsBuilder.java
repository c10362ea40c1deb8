/*
 * Mutable builder that collects six parts through chained setters in any order, then passes itself
 * whole to the LogRecord constructor. Static getters read each part back from a given builder. A
 * part that is never set stays null.
 */
package unnamed;

public final class OptionsBuilder {
    public LogEvent3 sourceSpec;

    public ConfigSnapshot2 configSnapshot;

    public ValueHolder5 extraSpec;

    public ResponseHolder contextSpec;

    public LogMessage resultSpec;

    public MetaOptions metaSpec;

    public final OptionsBuilder setSourceSpec(LogEvent3 spec) {
        this.sourceSpec = spec;
        return this;
    }

    public final OptionsBuilder setConfigSnapshot(ConfigSnapshot2 snapshot) {
        this.configSnapshot = snapshot;
        return this;
    }

    public final OptionsBuilder setExtraSpec(ValueHolder5 spec) {
        this.extraSpec = spec;
        return this;
    }

    public final OptionsBuilder setContextSpec(ResponseHolder spec) {
        this.contextSpec = spec;
        return this;
    }

    public final OptionsBuilder setResultSpec(LogMessage spec) {
        this.resultSpec = spec;
        return this;
    }

    public final OptionsBuilder setMetaSpec(MetaOptions spec) {
        this.metaSpec = spec;
        return this;
    }

    /**
     * Passes the builder itself, not copies of its parts, along with a null second argument. Parts
     * that were never set are still null here.
     */
    public final LogRecord build() {
        return new LogRecord(this, null);
    }

    /**
     * These static accessors read a part straight from the given builder. Passing a null builder
     * throws NullPointerException.
     */
    public static LogEvent3 getSourceSpec(OptionsBuilder builder) {
        return builder.sourceSpec;
    }

    public static ConfigSnapshot2 getConfigSnapshot(OptionsBuilder builder) {
        return builder.configSnapshot;
    }

    public static ValueHolder5 getExtraSpec(OptionsBuilder builder) {
        return builder.extraSpec;
    }

    public static ResponseHolder getContextSpec(OptionsBuilder builder) {
        return builder.contextSpec;
    }

    public static LogMessage getResultSpec(OptionsBuilder builder) {
        return builder.resultSpec;
    }

    public static MetaOptions getMetaSpec(OptionsBuilder builder) {
        return builder.metaSpec;
    }
}
