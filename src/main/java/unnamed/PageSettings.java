/*
 * A lite protobuf message with name, type, state and label fields. Its static setters write a
 * field and mark its presence bit in bitField0_: type is bit 1, name bit 2 and state bit 4. The
 * static block registers a shared default instance, and dynamicMethod answers the runtime's
 * requests for status, schema, new instances, builders and the default.
 */
package unnamed;

public final class PageSettings extends GeneratedMessageLite implements WpProvider {
    private static final PageSettings DEFAULT_INSTANCE;
    private int bitField0_;
    private String name_ = "";
    private int state_;
    private int type_;
    private String label_ = "";

    public static void setName(PageSettings builder, String name) {
        // getClass() throws NullPointerException on a null name before any field changes.
        name.getClass();
        builder.bitField0_ |= 2;
        builder.name_ = name;
    }

    static {
        PageSettings pageSettings = new PageSettings();
        DEFAULT_INSTANCE = pageSettings;
        GeneratedMessageLite.registerDefaultInstance(PageSettings.class, pageSettings);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg0, Object arg1) {
        // Subtracting 1 maps codes 1..6 onto cases 0..5; code 2 and unknown codes return null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 1:
            default:
                return null;
            case 2:
                return GeneratedMessageLite.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", "", "", PageStateVerifier.INSTANCE, ""});
            case 3:
                return new PageSettings();
            case 4:
                return new PageSettingsBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
        }
    }

    public static void setType(PageSettings builder, int type) {
        builder.bitField0_ |= 1;
        builder.type_ = type;
    }

    public static void setState(PageSettings builder, int state) {
        // The stored value is one less than the argument, so state 3 is kept as 2.
        builder.state_ = state - 1;
        builder.bitField0_ |= 4;
    }

    public static PageSettingsBuilder newBuilder() {
        return (PageSettingsBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static PageSettings getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
