/*
 * Holds a global Provider, volatile so readers see the latest write; it starts as the empty
 * provider.
 */
package unnamed;

public final class ProviderHolder {
  public static final Provider EMPTY_PROVIDER = new EmptyProvider(null);

  public static volatile Provider provider = EMPTY_PROVIDER;

  public static Provider getProvider() {
    return provider;
  }
}
