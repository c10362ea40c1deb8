/*
 * Takes references off a queue and cleans each one, looping while the given set is non-empty.
 */
package unnamed;

import java.lang.ref.ReferenceQueue;
import java.util.Set;

public final class ReferenceCleaner implements Runnable {
    public final ReferenceQueue queue;
    public final Set references;

    public ReferenceCleaner(ReferenceQueue queue, Set references) {
        this.queue = queue;
        this.references = references;
    }

    @Override
    public final void run() {
        ReferenceQueue ql = queue;
        Set rl = references;
        // The set is checked only between waits; remove blocks until a reference arrives, and an
        // interrupt restarts the loop instead of ending it.
        while (!rl.isEmpty()) {
            try {
                CleanableReference ref = (CleanableReference)ql.remove();
                ref.clean();
            } catch (InterruptedException ex) {
            }
        }
    }
}
