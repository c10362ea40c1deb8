/*
 * Message type with two optional fields, a name and a timestamp, whose presence is tracked as bits
 * in bitField. A shared default instance is registered with GeneratedMessageBase when the class
 * loads. Instances come from FaceEventMetadataBuilder or are changed through the static setters.
 */
package unnamed;

public final class FaceEventMetadata extends GeneratedMessageBase implements ProviderHolder2 {
    private static final FaceEventMetadata DEFAULT_INSTANCE = new FaceEventMetadata();
    /**
     * Presence bits: 1 marks name as set and 2 marks timestamp; setters OR them in, so bits set
     * earlier stay set.
     */
    private int bitField;
    private String name = "";
    private long timestamp;

    static {
        GeneratedMessageBase.registerDefaultInstance(FaceEventMetadata.class, DEFAULT_INSTANCE);
    }

    public static FaceEventMetadataBuilder newBuilder() {
        return (FaceEventMetadataBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static FaceEventMetadata getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setName(FaceEventMetadata faceEventMetadata, String str) {
        // A null string throws NullPointerException here, before the bits change, so a failed call
        // leaves the message as it was.
        str.getClass();
        faceEventMetadata.bitField |= 1;
        faceEventMetadata.name = str;
    }

    public static void setTimestamp(FaceEventMetadata faceEventMetadata, long j) {
        faceEventMetadata.bitField |= 2;
        faceEventMetadata.timestamp = j;
    }

    @Override
    public final Object dynamicMethod(int i, Object obj, Object obj2) {
        // Dispatches on a 1-based code: 1 returns byte 1, 3 the message info, 4 a fresh instance,
        // 5 a new builder and 6 the default instance; 2 and any other code return null.
        switch (i - 1) {
            case 0:
                return (byte) 1;
            case 1:
                return null;
            case 2:
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            case 3:
                return new FaceEventMetadata();
            case 4:
                return new FaceEventMetadataBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }
}
