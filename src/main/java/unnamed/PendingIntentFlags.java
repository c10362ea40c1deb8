/*
 * Holds one flag value chosen once at class load: 33554432 from SDK 31 on, otherwise 0.
 */
package unnamed;

import android.os.Build;

public final class PendingIntentFlags {
    public static final int PENDING_INTENT_MUTABILITY_FLAG = Build.VERSION.SDK_INT >= 31 ? 33554432 : 0;
}
