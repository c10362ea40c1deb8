/*
 * Reads a future's result without being interrupted, after requiring the future to be done
 * already.
 */
package unnamed;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public final class Futures extends FuturesBase {
    public static <V> V getDone(Future<V> future) throws ExecutionException {
        Preconditions4.check(future.isDone(), "Future was expected to be done: %s", future);
        return FutureUtils.getUninterruptibly(future);
    }
}
