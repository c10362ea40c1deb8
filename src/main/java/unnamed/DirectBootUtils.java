/*
 * Reports whether the current Android user is still locked, which can only happen on API 24 and
 * later. An unlocked answer is latched in a volatile flag so later calls skip the system service.
 * The slow path rechecks the flag under a class lock and keeps the UserManager handle between
 * calls until the user is found unlocked.
 */
package unnamed;

import android.content.Context;
import android.os.Build;
import android.os.UserManager;

import androidx.annotation.ChecksSdkIntAtLeast;
import androidx.annotation.GuardedBy;

public final class DirectBootUtils {
  /**
   * Starts true below API 24, where no locked state exists, so isUserLocked returns false there at
   * once.
   */
  public static volatile boolean userUnlocked = !isAtLeastApi24();

  @GuardedBy("DirectBootUtils.class")
  public static UserManager userManager;

  public static boolean isUserLocked(Context context) {
    if (isAtLeastApi24() && !userUnlocked) {
      synchronized (DirectBootUtils.class) {
        if (!userUnlocked) {
          boolean z;
          final int maxRetries = 2;
          // A NullPointerException from UserManager drops the cached instance and tries again.
          for (int attempt = 1;; attempt++) {
            // At most two attempts. If both end in NullPointerException, the third pass sets z to
            // false and the user is reported locked.
            if (attempt <= maxRetries) {
              if (userManager == null) {
                userManager = context.getSystemService(UserManager.class);
              }
              try {
                // A missing UserManager counts as unlocked.
                if (userManager == null) {
                  z = true;
                } else if (userManager.isUserUnlocked()
                    || !userManager.isUserRunning(android.os.Process.myUserHandle())) {
                  // A user that is not running also counts as unlocked, so it is never reported
                  // locked.
                  z = true;
                } else {
                  z = false;
                }
              } catch (NullPointerException e) {
                userManager = null;
                continue;
              }
            } else {
              z = false;
            }
            // Once unlocked, the cached manager is released and the flag is latched, so every
            // later call returns false without taking the lock.
            if (z) {
              userManager = null;
            }
            if (z) {
              userUnlocked = true;
            }
            if (!z) {
              return true;
            }
            return false;
          }
        }
      }
    }
    return false;
  }

  @ChecksSdkIntAtLeast(api = 24)
  public static boolean isAtLeastApi24() {
    return Build.VERSION.SDK_INT >= 24;
  }
}
