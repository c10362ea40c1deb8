/*
 * Message type with an enum-style value and a payload that holds one kind of object at a time. Its
 * static helpers write fields directly, and dynamicMethod answers the base class's numbered
 * requests for message info, new instances, builders and the shared default instance.
 */
package unnamed;

public final class ProtoPayloadMessage extends ProtoMessageBase implements WpProvider {
    private static final ProtoPayloadMessage DEFAULT_INSTANCE;
    private int bitField0;
    private int enumValue;
    private Object payload;
    private int payloadCase;

    public static void setEnumValue(ProtoPayloadMessage message, int value) {
        // The stored field holds the given value minus one.
        message.enumValue = value - 1;
        // Setting the lowest bit of bitField0 marks the value as present, so passing 1 stores 0
        // and still reads as set.
        message.bitField0 |= 1;
    }

    public static void setPayload(ProtoPayloadMessage message, SettingsMessage settings) {
        // The getClass call throws NullPointerException on a null argument, so payload is never
        // set to null here.
        settings.getClass();
        message.payload = settings;
        // payloadCase records which kind of object payload holds: 2 for a SettingsMessage, and 0,
        // set by the constructor, before any payload is set.
        message.payloadCase = 2;
    }

    public static ProtoPayloadMessageBuilder newBuilder() {
        return (ProtoPayloadMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // The selector is shifted down by one, so a method of 4 reaches case 3 and returns a new
        // empty message; selectors that fall through to the default, including 2 and 7, return
        // null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2:
                Object[] objects = {"", "", "", "", EnumVerifier.INSTANCE, SettingsMessage.class};
                // The object array pairs field metadata with EnumVerifier.INSTANCE and the
                // SettingsMessage class used for the payload.
                return ProtoMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            case 3:
                return new ProtoPayloadMessage();
            case 4:
                return new ProtoPayloadMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    static {
        ProtoPayloadMessage protoPayloadMessage = new ProtoPayloadMessage();
        DEFAULT_INSTANCE = protoPayloadMessage;
        // DEFAULT_INSTANCE is assigned before registration, so newBuilder and getDefaultInstance
        // can rely on it once the class is loaded.
        ProtoMessageBase.registerDefaultInstance(ProtoPayloadMessage.class, protoPayloadMessage);
    }

    public ProtoPayloadMessage() {
        this.payloadCase = 0;
    }

    public static ProtoPayloadMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
