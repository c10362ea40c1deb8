package unnamed;

public final class SdkVersionSupplier implements Producer {

  public static final SdkVersionSupplier INSTANCE = new SdkVersionSupplier();

  @Override
  public final Object get() {
    // Reading the field makes sure its holder class is initialized.
    Config config = StaticConfig.CONFIG;
    // Narrowed to int and boxed as Integer by the Object return type.
    return (int) ReflectionUtils.getTargetSdk();
  }
}
