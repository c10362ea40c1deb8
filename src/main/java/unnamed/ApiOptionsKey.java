/*
 * A final class implementing com.google.android.gms.common.api.do_.new_ that supplies its own
 * equals and hashCode overrides.
 */
package unnamed;

import androidx.annotation.Nullable;

public final class ApiOptionsKey implements com.google.android.gms.common.api.do_.new_ {

    @Override
    public final boolean equals(@Nullable Object object) {
        throw null;
    }

    @Override
    public final int hashCode() {
        throw null;
    }
}
