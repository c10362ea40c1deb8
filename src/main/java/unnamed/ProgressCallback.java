package unnamed;

/**
 * An interface for observing the progress of a load.
 *
 * @param <T> The type of model being loaded.
 */
public interface ProgressCallback<T> {
  /**
   * A method called when progress changes.
   *
   * @param model The model being loaded.
   * @param bytesRead The number of bytes read so far.
   * @param totalBytes The total number of bytes.
   */
  void onProgress(T model, long bytesRead, long totalBytes);
}
