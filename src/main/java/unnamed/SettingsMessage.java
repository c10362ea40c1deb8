/*
 * Defines a message type with an int bit field and an int mode, a shared default instance
 * registered with LiteMessage when the class loads, and a numbered dynamicMethod dispatcher.
 * setMode writes the mode and marks it present.
 */
package unnamed;

/**
 * ProtoBuf type {@code SettingsMessage}
 */
public final class SettingsMessage extends LiteMessage implements WpProvider {
    private int bitField;
    private int mode;

    static {
        SettingsMessage defaultInstance = new SettingsMessage();
        DEFAULT_INSTANCE = defaultInstance;
        LiteMessage.registerDefaultInstance(SettingsMessage.class, defaultInstance);
    }

    /**
     * Creates a new type {@code SettingsMessage} builder.
     */
    public static SettingsMessageBuilder newBuilder() {
        // Builders come from the default instance, and the result is cast to
        // SettingsMessageBuilder.
        return (SettingsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    @Override
    public final Object dynamicMethod(int method, Object arg1, Object arg2) {
        // Method numbers start at 1. For example, method 4 gives case 3 and a new SettingsMessage,
        // method 6 gives the default instance, and methods 2 and 7 give null.
        switch (method - 1) {
            case 0:
                return (byte) 1;
            case 2: {
                Object[] objects = new Object[]{"", "", SettingsMode.VERIFIER};
                return LiteMessage.newMessageInfo(DEFAULT_INSTANCE, "", objects);
            }
            case 3:
                return new SettingsMessage();
            case 4:
                return new SettingsMessageBuilder(null);
            case 5:
                return DEFAULT_INSTANCE;
            default:
                return null;
        }
    }

    private static final SettingsMessage DEFAULT_INSTANCE;

    /**
     * Returns the default instance of type {@code SettingsMessage}
     */
    public static SettingsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public static void setMode(SettingsMessage settingsMessage, int i) {
        // The stored mode is one less than the argument. For example, setMode(m, 3) stores 2.
        settingsMessage.mode = i - 1;
        // Bit 1 marks the mode as set; the OR leaves other bits unchanged. For example, a bit
        // field of 0 becomes 1.
        settingsMessage.bitField |= 1;
    }
}
