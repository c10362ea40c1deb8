/*
 * A lite generated message holding a config submessage, a size, three boolean flags and a token
 * string, with field presence tracked in a bit field. One default instance is built and registered
 * when the class loads. dynamicMethod dispatches the generated-message operations by numeric code,
 * and setToken writes the token and marks its presence bit.
 */
package unnamed;

public final class ConfigMessage extends GeneratedMessageBase implements MessageLite {
    /**
     * Shared default instance: it is registered in the static block, returned for code 6 and used
     * to create builders.
     */
    private static final ConfigMessage DEFAULT_INSTANCE;
    /**
     * Presence bits: value 1 is read by hasFirstFlag, value 2 is set by setToken, and value 32 is
     * read by hasOptionBit.
     */
    private int bitField;
    private MessageConfig config;
    private int size;
    private boolean verbose;
    private boolean secure;
    private boolean trusted;
    private String token = "";
    static {
        ConfigMessage defaultInstance = new ConfigMessage();
        DEFAULT_INSTANCE = defaultInstance;
        GeneratedMessageBase.registerDefaultInstance(ConfigMessage.class, defaultInstance);
    }
    /**
     * Returns a fresh builder made from the default instance, not the instance itself; getInstance
     * returns the instance.
     */
    public static ImportBuilder getDefaultInstance() {
        return (ImportBuilder) DEFAULT_INSTANCE.newBuilder();
    }
    /**
     * Never returns null: an unset config falls back to MessageConfig's default instance.
     */
    public final MessageConfig getConfig() {
        MessageConfig m;
        if (this.config != null) {
            m = this.config;
        } else {
            m = MessageConfig.getDefaultInstance();
        }
        return m;
    }
    @Override
    public final Object dynamicMethod(int method, Object input, Object extra) {
        Object result;

        // Code 1 returns the byte 1, 3 builds message info, 4 makes an empty message, 5 makes a
        // builder and 6 returns the default instance; any other code, such as 2, yields null.
        switch (method) {
            case 1:
                return (byte)1;

            case 3:
                Object[] objArr = new Object[]{"", "", "", "", "", "", ""};
                return newMessageInfo(DEFAULT_INSTANCE,
                                      "", objArr);
            case 4:
                return new ConfigMessage();

            case 5:
                result = new ImportBuilder(null);
                break;

            case 6:
                result = DEFAULT_INSTANCE;
                break;

            default:
                result = null;
                break;
        }

        return result;
    }
    /**
     * Sets presence bit value 2 together with the value, so the token counts as present even when
     * val is empty.
     */
    public static void setToken(ConfigMessage self, String val) {
        self.bitField |= 2;
        self.token = val;
    }
    public static ConfigMessage getInstance() {
        return DEFAULT_INSTANCE;
    }
    public final boolean hasOptionBit() {
        return (this.bitField & 32) != 0;
    }
    public final int getSize() {
        return this.size;
    }
    public final boolean isSecure() {
        return this.secure;
    }
    public final boolean isTrusted() {
        return this.trusted;
    }
    public final String getToken() {
        return this.token;
    }
    public final boolean hasFirstFlag() {
        return (this.bitField & 1) != 0;
    }
    public final boolean isVerbose() {
        return this.verbose;
    }
}
