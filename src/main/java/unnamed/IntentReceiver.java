/*
 * Callback type with one method taking a Context and an Intent.
 */
package unnamed;

import android.content.Context;
import android.content.Intent;

public interface IntentReceiver {
    void handleIntent(Context context, Intent intent);
}
