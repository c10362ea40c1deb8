/*
 * Yields a version name string asynchronously as a Task.
 */
package unnamed;

public interface VersionProvider {
    Task<String> getVersionName();
}
