package unnamed;

import android.os.SystemClock;

/** A {@link ConfigOptions} implementation based on {@link android.os.SystemClock} elapsedRealtime. */
public class ElapsedRealtimeClock implements ConfigOptions {
  public ElapsedRealtimeClock() {}

  @Override
  public long elapsedRealtime() {
    // Counts from boot, including deep sleep, and ignores wall-clock changes.
    return SystemClock.elapsedRealtime();
  }
}
