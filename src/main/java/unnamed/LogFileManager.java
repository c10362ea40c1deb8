/*
 * Sends log writes and reads to a current store. Until a session id is set this is a shared no-op
 * store; after that it is a file-backed store on that session's userlog file, capped at 64 * 1024
 * bytes.
 */
package unnamed;

import androidx.annotation.Nullable;

import java.io.File;

public class LogFileManager {

  public static final NoopLogStore NOOP = new NoopLogStore();

  public final FileStore fileStore;

  /**
   * Never null in this class, because the constructors and setSessionId assign NOOP before any
   * file store.
   */
  public LogStore currentLog;

  public LogFileManager(FileStore fileStore) {
    this.fileStore = fileStore;
    this.currentLog = NOOP;
  }

  public LogFileManager(FileStore fileStore, String sessionIdentifier) {
    this(fileStore);
    setSessionId(sessionIdentifier);
  }

  public void replaceLogFile(File file, int maxLoggedBytes) {
    this.currentLog = new FileBackedLogStore(file, maxLoggedBytes);
  }

  public void closeLogFile() {
    currentLog.discard();
  }

  public void writeLogEntry(long timestamp, String msg) {
    currentLog.writeLogEntry(timestamp, msg);
  }

  @Nullable
  public String getLog() {
    return currentLog.getLog();
  }

  public byte[] getBytes() {
    return currentLog.getBytes();
  }

  public final File getFileForSession(String sessionIdentifier) {
    return fileStore.getSessionFile(sessionIdentifier, "userlog");
  }

  public final void setSessionId(String sessionIdentifier) {
    // The old store is closed and NOOP is installed before the null check, so a null id leaves
    // logging disabled.
    this.currentLog.closeLogFile();
    this.currentLog = NOOP;
    if (sessionIdentifier == null) {
      return;
    }
    replaceLogFile(
        getFileForSession(sessionIdentifier), 64 * 1024
        );
  }

  /**
   * Used while no session is set: writes are dropped and reads return null.
   */
  public static final class NoopLogStore implements LogStore {
    public NoopLogStore() {}

    @Override
    public void closeLogFile() {}

    @Override
    public byte[] getBytes() {
      return null;
    }

    @Override
    @Nullable
    public String getLog() {
      return null;
    }

    @Override
    public void discard() {}

    @Override
    public void writeLogEntry(long timestamp, String logString) {}
  }
}
