/*
 * Exposes a task's timestamp, finished state, output and channel, and takes log entries.
 */
package unnamed;

public interface TaskSource {
    long getTimestampMillis();

    boolean isFinished();

    TaskOutput getOutput();

    TaskChannel getChannel();

    void addEntry(LogEntry logEntry);
}
