/*
 * An ExecutorService whose submit(Callable) returns a TypedFuture rather than a plain Future.
 */
package unnamed;

import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;

public interface TypedExecutorService extends ExecutorService {
  <T> TypedFuture<T> submit(Callable<T> task);
}
