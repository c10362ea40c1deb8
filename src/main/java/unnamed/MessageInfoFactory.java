/*
 * Supplies message info only for subclasses of GeneratedMessageBase, taken from each type's
 * default instance; isSupported and messageInfoFor apply the same assignability test.
 */
package unnamed;

/**
 * A factory that supports generated messages.
 */
public final class MessageInfoFactory implements MessageInfoProvider {
    public static final MessageInfoFactory INSTANCE = new MessageInfoFactory();

    @Override
    public boolean isSupported(Class clazz) {
        return GeneratedMessageBase.class.isAssignableFrom(clazz);
    }

    @Override
    public Configurable messageInfoFor(Class clazz) {
        // Other types are rejected up front, so the asSubclass call below cannot fail.
        if (!GeneratedMessageBase.class.isAssignableFrom(clazz)) {
            throw new IllegalArgumentException("Unsupported message type: " + clazz.getName());
        }

        try {
            // Asks the default instance of the message type for its message info.
            return (Configurable)
                    GeneratedMessageBase.getDefaultInstance(clazz.asSubclass(GeneratedMessageBase.class))
                                            .newMessageInfo(3, null, null);
        } catch (Exception e) {
            // Any failure while fetching or building the info is rethrown unchecked, with the
            // class name and the original cause.
            throw new RuntimeException("Unable to get message info for " + clazz.getName(), e);
        }
    }

    public static MessageInfoFactory getInstance() {
        return INSTANCE;
    }
}
