package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.concurrent.Executor;

/** Receives operations as {@link Runnable}s and Posts them to the main application thread. */
public final class MainThreadExecutor implements Executor {
  /**
   * Bound to the main looper, so every command posted here runs on the main thread.
   */
  public final Handler mainHandler = new MainLooperHandler(Looper.getMainLooper());

  @Override
  public void execute(@NonNull Runnable command) {
    mainHandler.post(command);
  }
}
