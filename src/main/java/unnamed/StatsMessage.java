/*
 * Message with an optional int and an optional long; presence is tracked by bits in zzd, set by
 * the static setters and read by the has methods. A single default instance is created and
 * registered when the class loads, and newBuilder creates builders from it.
 */
package unnamed;

public final class StatsMessage extends GeneratedMessageBase implements MessageLite {
    private static final StatsMessage DEFAULT_INSTANCE;
    // Field names are resolved reflectively by the message schema
    private int zzd;
    private int zze;
    private long zzf;

    @Override
    public final Object dynamicMethod(int method, Object arg1, Object arg2) {
        Object obj;
        // Maps the method code to a result: 1 gives byte 1, 3 the message info, 4 a new empty
        // message, 5 a new builder, 6 the default instance, and any other code null.
        int i = method - 1;
        if (i != 0) {
            if (i != 2) {
                if (i == 3) {
                    obj = new StatsMessage();
                } else if (i == 4) {
                    obj = new StatsMessageBuilder(null);
                } else if (i != 5) {
                    obj = null;
                } else {
                    obj = DEFAULT_INSTANCE;
                }
            } else {
                obj = GeneratedMessageBase.newMessageInfo(DEFAULT_INSTANCE, "", new Object[]{"", "", ""});
            }
        } else {
            obj = (byte) 1;
        }
        return obj;
    }

    public static StatsMessageBuilder newBuilder() {
        return (StatsMessageBuilder) DEFAULT_INSTANCE.createBuilder();
    }

    public static void setIntValue(StatsMessage statsMessage, int i) {
        // Bit 1 marks the int as set and bit 2 the long, so setting one never clears the other;
        // setting both leaves zzd at 3.
        statsMessage.zzd |= 1;
        statsMessage.zze = i;
    }

    public static void setLongValue(StatsMessage statsMessage, long j) {
        statsMessage.zzd |= 2;
        statsMessage.zzf = j;
    }

    static {
        StatsMessage statsMessage = new StatsMessage();
        DEFAULT_INSTANCE = statsMessage;
        GeneratedMessageBase.registerDefaultInstance(StatsMessage.class, statsMessage);
    }

    public static StatsMessage getDefaultInstance() {
        return DEFAULT_INSTANCE;
    }

    public final int getIntValue() {
        return this.zze;
    }

    public final long getLongValue() {
        return this.zzf;
    }

    public final boolean hasIntValue() {
        return (this.zzd & 1) != 0;
    }

    public final boolean hasLongValue() {
        return (this.zzd & 2) != 0;
    }
}
