/*
 * Creates one ClientManager lazily, under the holder's lock, and returns that same manager on
 * every later call.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public class ClientHolder {

    public static ClientHolder INSTANCE = new ClientHolder();

    @Nullable
    public ClientManager manager = null;

    @NonNull
    public static ClientManager getManager(@NonNull Context context) {
        return INSTANCE.getOrCreateManager(context);
    }

    @NonNull
    public final synchronized ClientManager getOrCreateManager(@NonNull Context context) {
        // Only the first call's context is used. Later calls return the existing manager whatever
        // context they pass.
        if (manager == null) {
            if (context.getApplicationContext() != null) {
                // Tries to use context's Application Context to create a single manager
                // for entire app.
                context = context.getApplicationContext();
            }
            manager = new ClientManager(context);
        }
        return manager;
    }
}
