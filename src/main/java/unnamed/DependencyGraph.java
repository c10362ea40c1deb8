/*
 * Builds a chain of providers from a client context and hands out the final output through get.
 * The constructor wires each factory to providers created on earlier lines, and every provider
 * after the context source is wrapped by Memoizer.memoize.
 */
package unnamed;

public final class DependencyGraph implements ComponentProvider {
  public final DependencyGraph self = this;
  public final Getter contextSource;
  public final Getter contextProvider;
  public final Getter derivedStateProvider;
  public final Getter auxiliaryProvider;
  public final Getter combinedProvider;
  public final Getter checkedCombinedProvider;

  /**
   * Creation order matters because each factory receives fields already assigned above, so
   * reordering these lines would pass null.
   */
  public DependencyGraph(ClientContext clientSource, DeviceProperties deviceProperties) {
    this.contextSource = new ContextSource(clientSource);
    this.contextProvider = Memoizer.memoize(new ContextProvider(this.contextSource));
    this.derivedStateProvider = Memoizer.memoize(new DerivedStateFactory(this.contextSource, this.contextProvider));
    this.auxiliaryProvider = Memoizer.memoize(new AuxiliaryFactory(this.contextSource));
    this.combinedProvider = Memoizer.memoize(new CombinedFactory(this.derivedStateProvider, this.auxiliaryProvider, this.contextSource));
    this.checkedCombinedProvider = Memoizer.memoize(new CheckedCombinedFactory(this.combinedProvider));
  }

  @Override
  public final ComponentOutput get() {
    return (ComponentOutput)this.checkedCombinedProvider.get();
  }
}
