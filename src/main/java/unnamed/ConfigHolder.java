/*
 * Abstract accessor for a Context, two ConfigOptions and a name, with a static factory for the
 * default implementation.
 */
package unnamed;

import android.content.Context;

import androidx.annotation.NonNull;

public abstract class ConfigHolder {
    /**
     * Passes all four arguments unchanged to DefaultConfigHolder, with no checks here.
     */
    public static ConfigHolder create(Context context, ConfigOptions primary,
            ConfigOptions secondary, String name) {
        return new DefaultConfigHolder(context, primary, secondary, name);
    }

    public abstract Context getContext();

    public abstract ConfigOptions getPrimaryOptions();

    public abstract ConfigOptions getSecondaryOptions();

    @NonNull
    public abstract String getName();
}
