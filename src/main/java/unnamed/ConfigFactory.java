/*
 * Builds a StorageConfig from the context, name and size providers, reading all three each time
 * get is called, so each call creates a new StorageConfig; create and build are static shortcuts.
 */
package unnamed;

import android.content.Context;

/** Factory that builds a {@link StorageConfig} from provided context, name and size values. */
public final class ConfigFactory implements Supplier<StorageConfig> {
  public final Provider2<Context> context;
  public final Provider2<String> name;
  public final Provider2<Integer> size;

  public ConfigFactory(
      Provider2<Context> context,
      Provider2<String> name,
      Provider2<Integer> size) {
    this.context = context;
    this.name = name;
    this.size = size;
  }

  @Override
  public StorageConfig get() {
    // size.get() gives an Integer that is unboxed into build's int parameter, so a null size
    // throws NullPointerException.
    return ConfigFactory.build(
        context.get(), name.get(), size.get());
  }

  public static ConfigFactory create(
      Provider2<Context> context, Provider2<String> name, Provider2<Integer> size) {
    return new ConfigFactory(context, name, size);
  }

  public static StorageConfig build(Context context, String name, int size) {
    return new StorageConfig(context, name, size);
  }
}
