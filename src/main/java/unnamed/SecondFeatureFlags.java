/*
 * Holds one shared instance whose provider wraps a DefaultFlagSet; both static checks read the
 * flag set through that provider on each call.
 */
package unnamed;

public final class SecondFeatureFlags implements ValueSupplier2
{
    public static final SecondFeatureFlags INSTANCE;
    public final ValueSupplier2 provider;
    
    public SecondFeatureFlags() {
        this.provider = Wrappers.makeSerializable(Wrappers.wrapObject(new DefaultFlagSet()));
    }
    
    public static boolean isAvailable() {
        return SecondFeatureFlags.INSTANCE.getFlags().isAvailable();
    }
    
    /**
     * Calls isInitialized on the flag set and returns true whatever that call gives.
     */
    public static boolean isInitialized() {
        SecondFeatureFlags.INSTANCE.getFlags().isInitialized();
        return true;
    }
    
    @Override
    public final FlagSet getFlags() {
        return (FlagSet)this.provider.getFlags();
    }
    
    static {
        INSTANCE = new SecondFeatureFlags();
    }
}
