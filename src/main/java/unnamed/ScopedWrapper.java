/*
 * Message builder that starts from the default ScopedMessage instance.
 */
package unnamed;

public final class ScopedWrapper extends AbstractMessageBuilder implements ProviderHolder2 {

    public ScopedWrapper(BuilderTag tag) {
        super(ScopedMessage.getDefaultInstance());
    }
}
