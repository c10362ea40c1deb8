/*
 * Receives a load's outcome: a response on success, or an error.
 */
package unnamed;

public interface LoadListener {
    void onLoaded(RequestTarget<?> target, SourceKey source, Response2<?> response);

    void onError(RequestTarget<?> target, SourceKey source);
}
