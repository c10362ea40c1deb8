/*
 * Produces threads from the platform default factory and renames each with a running counter, so
 * billing work shows up as PlayBillingLibrary-1, PlayBillingLibrary-2 and so on.
 */
package unnamed;

import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.atomic.AtomicInteger;

public final class PlayBillingThreadFactory implements ThreadFactory {
    public final ThreadFactory defaultFactory;
    public final AtomicInteger threadCount;

    @Override
    public final Thread newThread(Runnable runnable) {
        Thread newThread = this.defaultFactory.newThread(runnable);
        // getAndIncrement is atomic, so concurrent calls never receive the same number; the first
        // thread gets 1.
        newThread.setName("PlayBillingLibrary-" + this.threadCount.getAndIncrement());
        return newThread;
    }

    public PlayBillingThreadFactory(com.android.billingclient.api.do_ client) {
        this.defaultFactory = Executors.defaultThreadFactory();
        this.threadCount = new AtomicInteger(1);
    }
}
