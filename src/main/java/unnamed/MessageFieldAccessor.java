/*
 * Reads, writes, sizes and merges the UnknownFields set held on a MessageBase. Each Object
 * argument is cast to either the message or the fields set.
 */
package unnamed;

import java.io.IOException;

public final class MessageFieldAccessor extends FieldAccessorBase {
    /**
     * The field number is shifted left three bits to form the key. For example, field 2 becomes
     * key 16 with the low three bits zero.
     */
    @Override
    public final void writeLong(Object obj, int i, long j) {
        ((UnknownFields) obj).addLong(i << 3, Long.valueOf(j));
    }

    @Override
    public final int getSerializedSize(Object obj) {
        return ((UnknownFields) obj).getSerializedSize();
    }

    @Override
    public final void clearField(Object obj) {
        ((MessageBase) obj).unknownFields.clear();
    }

    @Override
    public final Object getFieldValue(Object obj) {
        MessageBase message = (MessageBase) obj;
        UnknownFields fields = message.unknownFields;
        // A message that still holds the shared default gets its own new set first, so callers of
        // this method never write into the default.
        if (fields != UnknownFields.getDefaultInstance()) {
            return fields;
        }
        UnknownFields newInstance = UnknownFields.newInstance();
        message.unknownFields = newInstance;
        return newInstance;
    }

    @Override
    public final void setField(Object obj, Object obj2) {
        ((MessageBase) obj).unknownFields = (UnknownFields) obj2;
    }

    @Override
    public final int getTagSize(Object obj) {
        return ((UnknownFields) obj).getTagSize();
    }

    @Override
    public final Object getRaw(Object obj) {
        return ((MessageBase) obj).unknownFields;
    }

    @Override
    public final void writeTo(Object obj, FieldWriter writer) throws IOException {
        ((UnknownFields) obj).writeTo(writer);
    }

    @Override
    public final Object mergeFrom(Object obj, Object obj2) {
        // Nothing is merged when the incoming set is the default.
        if (!UnknownFields.getDefaultInstance().equals(obj2)) {
            // A default target is replaced by a merged result instead of being mutated, which
            // leaves the shared default unchanged. Any other target is modified in place.
            if (UnknownFields.getDefaultInstance().equals(obj)) {
                obj = UnknownFields.merge((UnknownFields) obj, (UnknownFields) obj2);
            } else {
                ((UnknownFields) obj).mergeFrom((UnknownFields) obj2);
            }
        }
        return obj;
    }
}
