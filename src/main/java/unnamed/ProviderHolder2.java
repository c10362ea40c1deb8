/*
 * Interface for objects that expose a ContainingType through getProvider.
 */
package unnamed;

public interface ProviderHolder2 {
    ContainingType getProvider();
}
