/*
 * Immutable log record holding a session id, a level and a message, exposed as public final fields
 * and through getMessage.
 */
package unnamed;

public class LogEntry {

    public final long sessionId;
    public final LogLevel level;
    public final String message;

    public LogEntry(long sessionId, LogLevel level, String message) {
        this.sessionId = sessionId;
        this.level = level;
        this.message = message;
    }

    public String getMessage() {
        return message;
    }

    @Override
    public String toString() {
        // Gives e.g. Log{sessionId=7, level=<level's toString>, message='disk full'}.
        return "Log{" +
            "sessionId=" + sessionId +
            ", level=" + level +
            ", message='" + message + '\'' +
            '}';
    }

}
