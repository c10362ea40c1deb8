/*
 * Builds a Schema for a message class by looking up its MessageInfo and choosing the matching
 * schema parts. The constructor chains the base registry with a descriptor-based registry loaded
 * by reflection. If that registry cannot be obtained, it uses FALLBACK_FACTORY instead.
 * getProvider first checks for a special layout, which produces a MessageSetSchemas schema.
 * Otherwise it picks lite or full parts by whether the class extends LiteMessage, and passes an
 * extension schema only when hasLegacyLayout is true.
 */
package unnamed;

import java.lang.reflect.InvocationTargetException;

public final class MessageFactory implements SchemaFactory {
    public static final ProviderRegistry FALLBACK_FACTORY = new FallbackProviderRegistry();
    public final ProviderRegistry messageFactory;

    public MessageFactory()
            throws ClassNotFoundException, IllegalAccessException, NoSuchMethodException, InvocationTargetException {
        ProviderRegistry[] registries = new ProviderRegistry[2];
        registries[0] = BaseProviderRegistry.getInstance();
        ProviderRegistry descriptorRegistry;
        // getInstance is invoked with a null receiver because it is static. A missing class or
        // method, a failed invocation, or a result that is not a ProviderRegistry all land in the
        // catch. Construction therefore still succeeds when that class is absent.
        try {
            descriptorRegistry = (ProviderRegistry) Class.forName("com.google.protobuf.DescriptorMessageInfoFactory")
                    .getDeclaredMethod("getInstance").invoke(null);
        } catch (Exception e) {
            descriptorRegistry = FALLBACK_FACTORY;
        }
        registries[1] = descriptorRegistry;
        // Both registries go into one chain, in this order, and that chain serves every later
        // getProvider lookup.
        MessageFactoryChain chain = new MessageFactoryChain(registries);
        byte[] defaultBytes = ProtoInternal.DEFAULT_BYTES;
        this.messageFactory = chain;
    }

    /**
     * Returns false only when getSyntax() returns 2. For example, 1 gives 0 != 1, which is true; 2
     * gives 1 != 1, which is false; and 3 gives 2 != 1, which is true.
     */
    public static boolean hasLegacyLayout(MessageInfo messageInfo) {
        return messageInfo.getSyntax() - 1 != 1;
    }

    @Override
    public final Schema getProvider(Class cls) {
        SchemaSupport.checkMessageClass(cls);
        MessageInfo messageInfo = messageFactory.getProvider(cls);

        // This branch is checked before the lite/full split. It uses only an unknown-field schema,
        // an extension schema and the default instance.
        if (messageInfo.hasSpecialLayout()) {
            if (LiteMessage.class.isAssignableFrom(cls)) {
                return MessageSetSchemas.newSchema(
                        SchemaSupport.liteUnknownFieldSchema(),
                        ExtensionSchemas.getLiteSchema(),
                        messageInfo.getDefaultInstance());
            } else {
                return MessageSetSchemas.newSchema(
                        SchemaSupport.fullUnknownFieldSchema(),
                        ExtensionSchemas.getFullSchema(),
                        messageInfo.getDefaultInstance());
            }
        }

        // Classes assignable to LiteMessage take lite instance, list, unknown-field and map
        // schemas.
        if (LiteMessage.class.isAssignableFrom(cls)) {
            // When hasLegacyLayout is true, the lite extension schema is included.
            if (hasLegacyLayout(messageInfo)) {
                return MessageSchemas.newSchema(
                        cls,
                        messageInfo,
                        InstanceSchemas.getLiteSchema(),
                        ListFieldSchemas.getLiteSchema(),
                        SchemaSupport.liteUnknownFieldSchema(),
                        ExtensionSchemas.getLiteSchema(),
                        MapFieldSchemas.getLiteSchema());
            } else {
                // Same lite parts with a null extension schema, reached only when getSyntax()
                // returns 2.
                return MessageSchemas.newSchema(
                        cls,
                        messageInfo,
                        InstanceSchemas.getLiteSchema(),
                        ListFieldSchemas.getLiteSchema(),
                        SchemaSupport.liteUnknownFieldSchema(),
                        null,
                        MapFieldSchemas.getLiteSchema());
            }
        } else {
            // Every other class takes the full variants. The extension schema is again included
            // only when hasLegacyLayout is true.
            if (hasLegacyLayout(messageInfo)) {
                return MessageSchemas.newSchema(
                        cls,
                        messageInfo,
                        InstanceSchemas.getFullSchema(),
                        ListFieldSchemas.getFullSchema(),
                        SchemaSupport.fullUnknownFieldSchema(),
                        ExtensionSchemas.getFullSchema(),
                        MapFieldSchemas.getFullSchema());
            } else {
                // Same full parts with a null extension schema, reached only when getSyntax()
                // returns 2.
                return MessageSchemas.newSchema(
                        cls,
                        messageInfo,
                        InstanceSchemas.getFullSchema(),
                        ListFieldSchemas.getFullSchema(),
                        SchemaSupport.fullUnknownFieldSchema(),
                        null,
                        MapFieldSchemas.getFullSchema());
            }
        }
    }
}
