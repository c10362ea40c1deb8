/*
 * Shared holder that gets experiment flags from Suppliers.memoize, wrapped around a supplier of a
 * fixed SyntheticDataMitigation instance, and says whether the experiment is enabled.
 */
package unnamed;

public final class ExperimentFlags implements Supplier2 {
  public static final ExperimentFlags INSTANCE = new ExperimentFlags();
  public final Supplier2 provider;

  public ExperimentFlags() {
    Supplier2 delegate = Suppliers.ofInstance(new SyntheticDataMitigation());
    this.provider = Suppliers.memoize(delegate);
  }

  @Override
  public final ExperimentFlagsSnapshot getFlags() {
    // The supplied object is cast, so anything other than an ExperimentFlagsSnapshot throws
    // ClassCastException.
    return (ExperimentFlagsSnapshot) this.provider.getFlags();
  }

  public static boolean isExperimentEnabled() {
    return INSTANCE.getFlags().isEnabled();
  }

}
