/*
 * Bumps the ConfigFlag generation on every content change. Since the handler is null, onChange
 * runs directly on the notifying thread.
 */
package unnamed;

import android.database.ContentObserver;
import android.os.Handler;

public final class GservicesObserver extends ContentObserver {
   public GservicesObserver(SettingsOwner so, Handler handler) {
      super(null);
   }

   @Override
   public final void onChange(boolean selfChange) {
      ConfigFlag.incrementGeneration();
   }
}
