/*
 * Bundles an Activity with a String name in public, mutable fields.
 */
package unnamed;

import android.app.Activity;

public class ActivityHolder {
    public Activity activity;
    public String name;

    public ActivityHolder(Activity activity, String name) {
        this.activity = activity;
        this.name = name;
    }
}
