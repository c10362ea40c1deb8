/*
 * Builder over the ConfigMessage default instance. Its only setter stores a string as the message
 * token, after checking that the builder is not already built.
 */
package unnamed;

public final class ImportBuilder extends AbstractMessageBuilder implements ProviderHolder2 {

    public ImportBuilder() {
        super(ConfigMessage.getInstance());
    }

    public final ImportBuilder setImportName(String value) {
        checkNotBuilt(); ConfigMessage.setToken((ConfigMessage) message, value); return this;
    }

    public ImportBuilder(BuilderMarker marker) {
        super(ConfigMessage.getInstance());
    }
}
