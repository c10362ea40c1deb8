/*
 * Each get casts the source to ContextSource, reads its Context and returns it in a new
 * ContextResource; any other source type fails the cast.
 */
package unnamed;

import android.content.Context;

public final class ContextProvider implements Getter {

    public final Getter sourceSupplier;

    public ContextProvider(final Getter sourceSupplier) {
        this.sourceSupplier = sourceSupplier;
    }

    @Override public final Object get() {
        Context context = ((ContextSource) sourceSupplier).getContext();
        return new ContextResource(context);
    }
}
