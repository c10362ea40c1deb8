/*
 * Dispatcher for ExtendableRecord messages. accepts admits only that type, and create and release
 * each start by reading the record's extensions field.
 */
package unnamed;

public final class MessageFieldHandler extends Dispatcher {
    @Override
    public final ExtensionFields create(Object object) {
        ExtensionFields fields = ((ExtendableRecord) object).extensions;
        throw null;
    }

    @Override
    public final void release(Object object) {
        ExtensionFields fields = ((ExtendableRecord) object).extensions;
        throw null;
    }

    @Override
    public final boolean accepts(ProtoMessage3 message) {
        return message instanceof ExtendableRecord;
    }
}
