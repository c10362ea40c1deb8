/*
 * Static helpers that assemble protobuf-style messages from plain values.
 */
package unnamed;

import com.android.billingclient.api.for_;

public final class EventFactory {

    /**
     * Wraps the value as the limit field of a new ProtoPayloadMessage.
     */
    public static ProtoPayloadMessage buildCount(int value) {
        ConfigBuilder3 configBuilder3 = ProtoPayloadMessage.newBuilder();
        configBuilder3.setLimit(value);
        return (ProtoPayloadMessage) configBuilder3.build();
    }

    /**
     * Copies if__3 and do__4 from result into the code and label of a PageSettings and adds count.
     * It then nests that PageSettings as the payload and sets type on the outer record.
     */
    public static SerializedRecord buildAnalyticsEvent(int count, int type, for_ result) {
        MessageBuilderPlain serializedRecordBuilder = SerializedRecord.newBuilder();
        Builder newBuilder = PageSettings.newBuilder();
        newBuilder.setCode(result.if__3());
        newBuilder.setLabel(result.do__4());
        newBuilder.setCount(count);
        serializedRecordBuilder.setPayload(newBuilder);
        serializedRecordBuilder.setType(type);
        return (SerializedRecord) serializedRecordBuilder.build();
    }

}
