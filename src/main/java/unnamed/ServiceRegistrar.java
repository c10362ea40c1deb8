package unnamed;

/**
 * Provides a registration of {@link RegisteredService} backed by the locator's provider of
 * {@link Dependency}.
 */
public final class ServiceRegistrar implements ComponentRegistrar {

  /**
   * Holds no state, so one shared instance serves all callers.
   */
  public static final ServiceRegistrar INSTANCE = new ServiceRegistrar();

  @Override
  public Object provide(ComponentLocator locator) {
    // Hands over the locator's provider itself, not a resolved Dependency.
    return new RemoteFactoryRegistry.Registration(
        /* service= */ RegisteredService.class,
        /* factoryProviders= */ locator.getProvider(Dependency.class));
  }
}
