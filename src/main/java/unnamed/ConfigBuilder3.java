/*
 * Fluent builder over a ProtoPayloadMessage that starts from its default instance; each setter
 * calls copyOnWrite before writing into instance, then returns this for chaining.
 */
package unnamed;

public final class ConfigBuilder3 extends ProtoBuilder implements WpProvider {
    /**
     * The token is ignored, so this builds the same way as the no-argument constructor.
     */
    public ConfigBuilder3(ConfigBuilderToken token) {
        super(ProtoPayloadMessage.getDefaultInstance());
    }

    public final ConfigBuilder3 setPolicy(SettingsMessage policy) {
        copyOnWrite();
        ProtoPayloadMessage.setPayload((ProtoPayloadMessage) instance, policy);
        return this;
    }

    public final ConfigBuilder3 setLimit(int limit) {
        copyOnWrite();
        ProtoPayloadMessage.setEnumValue((ProtoPayloadMessage) instance, limit);
        return this;
    }

    public ConfigBuilder3() {
        super(ProtoPayloadMessage.getDefaultInstance());
    }
}
