/*
 * Message builder that starts from the WrappedMessage default instance; the marker argument is
 * ignored.
 */
package unnamed;

public final class CallbackTaskWrapper extends AbstractMessageBuilder implements ProviderHolder2 {
    public CallbackTaskWrapper(BuilderAccess marker) {
        super(WrappedMessage.getDefaultInstance());
    }
}
