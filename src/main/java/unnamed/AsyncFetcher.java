/*
 * Contract for fetching an instance of a class asynchronously through an executor and a result
 * callback.
 */
package unnamed;

import java.util.concurrent.Executor;

public interface AsyncFetcher {

    <T> void fetchAsync(Class<T> cls, Executor executor, ResultCallback<? super T> callback);
}
