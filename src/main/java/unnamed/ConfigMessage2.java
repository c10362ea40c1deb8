/*
 * Defines a message type with an int bit field and an int mode, plus one shared default instance
 * that is created and registered with LiteMessage when the class loads. dynamicMethod answers
 * numbered requests with a marker byte, message info, a new instance, a builder or the default
 * instance.
 */
package unnamed;

/**
 * ProtoBuf type {@code ConfigMessage}
 */
public final class ConfigMessage2 extends LiteMessage implements WpProvider {
    private int bitField;
    private int mode;

    static {
        // The default instance is built and registered here, and getInstance and
        // getDefaultInstance both return this same object.
        ConfigMessage2 defaultInstance = new ConfigMessage2();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(ConfigMessage2.class, defaultInstance);
    }

    @Override
    public final Object dynamicMethod(int method, Object arg1, Object arg2) {
        // Subtracting one makes method numbers start at 1. For example, method 1 gives case 0 and
        // the byte 1, method 5 gives case 4 and a fresh ConfigMessageBuilder, and methods 2, 7 and
        // above fall through to null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] objects = new Object[]{"", "", ConfigMode.VERIFIER};
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3:
                return new ConfigMessage2();
            case 4:
                return new ConfigMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final ConfigMessage2 DEFAULT_INSTANCE;

    /**
     * Returns the default instance of type {@code ConfigMessage}
     */
    public static ConfigMessage2 getInstance() {
        return DEFAULT_INSTANCE;
    }

    /**
     * Returns the default instance of type {@code ConfigMessage}
     */
    public static ConfigMessage2 getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }
}
