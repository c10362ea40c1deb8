/*
 * Dialog click listener that runs a subclass's execute and then dismisses the dialog. The factory
 * methods build two variants, one bound to a lifecycle fragment and one to an activity, each with
 * an intent that may be null and a request code. An ActivityNotFoundException from execute is
 * caught so the click does not crash, while any other exception still propagates after dismissal.
 */
package unnamed;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class IntentClickAction implements DialogInterface.OnClickListener {

    public abstract void execute();
    @Override
    public final void onClick(DialogInterface dialogInterface, int i) {
        try {
            this.execute();
        } catch (ActivityNotFoundException e) {
            Build.FINGERPRINT.contains("generic");
        } finally {
            // Runs in finally so the dialog is dismissed whether execute succeeds or throws.
            dialogInterface.dismiss();
        }
    }
    public static IntentClickAction forContext(@NonNull final LifecycleFragment self, @Nullable Intent intent, int requestCode) {
        IntentClickAction contextAction = new FragmentClickAction(intent, self, requestCode);
        return contextAction;
    }

    public static IntentClickAction forActivity(Activity activity, @Nullable Intent intent, int requestCode) {
        IntentClickAction contextAction = new IntentStarter(intent, activity, requestCode);
        return contextAction;
    }
}
