/*
 * When executed, starts the stored intent for a result from the stored activity using the stored
 * request code. A null intent does nothing.
 */
package unnamed;

import android.app.Activity;
import android.content.Intent;

public final class IntentStarter extends IntentClickAction {
    public final Intent intent;
    public final Activity activity;
    public final int requestCode;

    @Override
    public final void execute() {
        Intent intent = this.intent;
        // The null check lets a click with no intent pass quietly instead of failing in
        // startActivityForResult.
        if (intent != null) {
            activity.startActivityForResult(intent, requestCode);
        }
    }

    public IntentStarter(Intent intent, Activity activity, int requestCode) {
        this.intent = intent;
        this.activity = activity;
        this.requestCode = requestCode;
    }
}
