/*
 * Five log levels, declared in order from LevelDebug through LevelError to LevelNone.
 */
package unnamed;

public enum LogLevel {
    LevelDebug,
    LevelInfo,
    LevelWarning,
    LevelError,
    LevelNone;
}
