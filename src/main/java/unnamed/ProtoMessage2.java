/*
 * Message type on GeneratedMessageBase with string, scalar and repeated fields. One
 * DEFAULT_INSTANCE is registered in the static block and returned by getDefaultInstance,
 * getDefault and dynamicMethod; newBuilder creates builders from it. Whether timestamp and count
 * are set is tracked in bitField. Repeated fields start as the base class's empty list. The static
 * mutators swap in a mutable copy before changing one.
 */
package unnamed;

import java.util.List;

public final class ProtoMessage2 extends GeneratedMessageBase implements ProviderHolder2 {
    /**
     * Bit value 1 marks timestamp as present and bit value 2 marks count. A bitField of 3 makes
     * both hasTimestamp and hasCount true.
     */
    private int bitField;
    private long timestamp;
    private String title = "";
    private String hint = "";
    private int count;
    private ProtoList intList = GeneratedMessageBase.emptyList();
    private ProtoList itemList = GeneratedMessageBase.emptyList();
    private ProtoList tagList = GeneratedMessageBase.emptyList();
    private String subtitle = "";
    private ProtoList codeList = GeneratedMessageBase.emptyList();
    private ProtoList extraList = GeneratedMessageBase.emptyList();
    private String label = "";
    private String summary = "";
    private boolean enabled;
    private String footer = "";
    private static final ProtoMessage2 DEFAULT_INSTANCE = new ProtoMessage2();

    public final String getTitle() {
        return title;
    }

    public static ProtoMessage2Builder newBuilder() {
        return (ProtoMessage2Builder) DEFAULT_INSTANCE.createBuilder();
    }

    public final String getHint() {
        return hint;
    }

    public final long getTimestamp() {
        return timestamp;
    }

    public final boolean hasTimestamp() {
        return (1 & bitField) != 0;
    }

    public final String getSummary() {
        return summary;
    }

    public final boolean hasCount() {
        return (2 & bitField) != 0;
    }

    public final List getExtraList() {
        return extraList;
    }

    static {
        // Static initializers run in textual order, so DEFAULT_INSTANCE is already constructed
        // when it is registered here.
        GeneratedMessageBase.registerDefaultInstance(ProtoMessage2.class, DEFAULT_INSTANCE);
    }

    public final List getTagList() {
        return tagList;
    }

    public static void setItem(ProtoMessage2 message, int index, ItemEntry item) {
        // Throws NullPointerException for a null item before the list is touched or copied.
        item.getClass();
        ProtoList items = message.itemList;
        // A list that is not modifiable is replaced by a mutable copy on this message first, so
        // set never writes into it.
        if (!items.isModifiable()) {
            message.itemList = GeneratedMessageBase.mutableCopy(items);
        }
        message.itemList.set(index, item);
    }

    public final List getCodeList() {
        return codeList;
    }

    public final List getIntList() {
        return intList;
    }

    public final boolean isEnabled() {
        return enabled;
    }

    public final int getCodeCount() {
        return codeList.size();
    }

    public final String getLabel() {
        return label;
    }

    public final int getItemCount() {
        return itemList.size();
    }

    public static void clearTags(ProtoMessage2 message) {
        // Assigns the empty list instead of clearing in place, so the old list object is left
        // unchanged.
        message.tagList = GeneratedMessageBase.emptyList();
    }

    // Dispatches the generated-message operations selected by index.
    @Override
    public final Object dynamicMethod(int methodToInvoke, Object arg0, Object arg1) {
        // Selects the result by methodToInvoke minus one. For example, 1 gives byte 1, 3 gives the
        // message info, 4 a new message, 5 a new builder and 6 the default instance. Any other
        // value returns null.
        switch (methodToInvoke - 1) {
            case 0:
                return (byte) 1;
            default:
                return null;
            case 3:
                return new ProtoMessage2();
            case 4:
                return new ProtoMessage2Builder(null);
            case 2:
                Object[] objects = {"", "", "", "", "", IntEntry.class, "", ItemEntry.class, "", TagEntry.class, "",
                        "", "", CodeEntry.class, "", ExtraEntry.class, "", "", "", ""};
                return GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE,
                        "",
                        objects);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static ProtoMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static ProtoMessage2 getDefault() {
        return DEFAULT_INSTANCE;
    }

    public final ItemEntry getItem(int index) {
        return (ItemEntry) itemList.get(index);
    }

}
