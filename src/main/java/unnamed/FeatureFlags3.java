/*
 * Holds one shared instance whose provider wraps a DefaultCondition. isEnabled reads the condition
 * through that provider on each call and does not keep the answer.
 */
package unnamed;

public final class FeatureFlags3 implements ValueSupplier2
{
    public static final FeatureFlags3 INSTANCE;
    public final ValueSupplier2 provider;
    
    public FeatureFlags3() {
        this.provider = Wrappers.makeSerializable(Wrappers.wrapObject(new DefaultCondition()));
    }
    
    public static boolean isEnabled() {
        return FeatureFlags3.INSTANCE.getFlags().checkCondition();
    }
    
    @Override
    public final Condition2 getFlags() {
        return (Condition2)this.provider.getFlags();
    }
    
    static {
        INSTANCE = new FeatureFlags3();
    }
}
