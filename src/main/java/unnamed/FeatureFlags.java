/*
 * Exposes two static flag checks that read one shared instance. That instance's settings come from
 * a ConfigProvider passed through Wrappers.wrapObject and then Wrappers.makeSerializable.
 */
package unnamed;

public final class FeatureFlags implements ValueSupplier2 {
   public static final FeatureFlags INSTANCE = new FeatureFlags();
   public final ValueSupplier2 delegate;

   public FeatureFlags() {
      ConfigProvider provider = new ConfigProvider();
      ValueSupplier2 instance = Wrappers.wrapObject(provider);
      this.delegate = Wrappers.makeSerializable(instance);
   }

   /**
    * Each call goes through getFlags to the delegate; this class keeps no copy of the result.
    */
   public static boolean isSecondaryEnabled() {
      return INSTANCE.getFlags().isSecondary();
   }

   public static boolean isPrimaryEnabled() {
      return INSTANCE.getFlags().isPrimary();
   }

   @Override
   public final FlagSettings getFlags() {
      return (FlagSettings)this.delegate.getFlags();
   }
}
