package unnamed;

/** Registry from which providers for classes can be retrieved. */
public interface ProviderRegistry {
  /**
   * Checks if a provider for the given class is available.
   *
   * @param interfaceClass Class to check.
   * @return {@code true} if a provider is available, {@code false} otherwise.
   */
  boolean hasProvider(Class interfaceClass);

  /**
   * Obtains the provider for the given class.
   *
   * @param interfaceClass Class to look up.
   * @return Provider for the given class.
   */
  Provider getProvider(Class interfaceClass);
}
