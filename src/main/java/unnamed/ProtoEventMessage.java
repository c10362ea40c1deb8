/*
 * A lite protobuf message holding optional metadata and a oneof value of one of three message
 * types. Each value setter stores its object in the shared value slot and records the kind in
 * valueCase_ (first 4, second 2, third 3), so a later setter replaces the earlier one; 0 means
 * unset. Metadata presence is tracked separately through bit 1 of bitField0_.
 */
package unnamed;

public final class ProtoEventMessage extends GeneratedMessageLite implements WpProvider {
    private static final ProtoEventMessage DEFAULT_INSTANCE;
    private int bitField0_;
    private Object value;
    private EventMetadata metadata_;
    private int valueCase_ = 0;

    public static void setFirstValue(ProtoEventMessage builder, EventConfigMessage value) {
        // getClass() throws NullPointerException on a null value before the slot or case changes.
        value.getClass();
        builder.value = value;
        builder.valueCase_ = 4;
    }

    public static void setSecondValue(ProtoEventMessage builder, SerializedRecord value) {
        value.getClass();
        builder.value = value;
        builder.valueCase_ = 2;
    }

    public static void setThirdValue(ProtoEventMessage builder, ProtoPayloadMessage value) {
        value.getClass();
        builder.value = value;
        builder.valueCase_ = 3;
    }

    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // Code 1 reports initialized, 3 the schema, 4 a new message, 5 a builder and 6 the
        // default; code 2 and anything else return null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                // The class list names the oneof's possible message types for the schema.
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", SerializedRecord.class, ProtoPayloadMessage.class, EventConfigMessage.class});
            case 3:
                return new ProtoEventMessage();
            case 4:
                return new ProtoEventMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    static {
        ProtoEventMessage protoEventMessage = new ProtoEventMessage();
        DEFAULT_INSTANCE = protoEventMessage;
        GeneratedMessageLite.registerDefaultInstance(ProtoEventMessage.class, protoEventMessage);
    }

    public static ProtoEventMessageBuilder newBuilder() {
        return (ProtoEventMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static ProtoEventMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setMetadata(ProtoEventMessage builder, EventMetadata eventMetadata2) {
        builder.metadata_ = eventMetadata2;
        builder.bitField0_ |= 1;
    }
}
