/*
 * Builds a FieldWriter on each get() call by taking a value from each of four providers and
 * passing them to ProviderModule.provideFieldWriter. The static create and provide methods let
 * callers build the factory or the writer directly. provide rejects a null writer through
 * Preconditions2.checkNotNull with a fixed message.
 */
package unnamed;

import android.content.Context;

/** Factory that supplies a {@link FieldWriter} built from its providers. */
public final class ProviderFactory implements ValueFactory<FieldWriter> {
  public final Provider2<Context> contextProvider;

  public final Provider2<Options> optionsProvider;

  public final Provider2<Settings> settingsProvider;

  public final Provider2<ConfigOptions> configOptionsProvider;

  public ProviderFactory(Provider2<Context> contextProvider, Provider2<Options> optionsProvider,
      Provider2<Settings> settingsProvider, Provider2<ConfigOptions> configOptionsProvider) {
    this.contextProvider = contextProvider;
    this.optionsProvider = optionsProvider;
    this.settingsProvider = settingsProvider;
    this.configOptionsProvider = configOptionsProvider;
  }

  @Override
  public FieldWriter get() {
    // Providers are read in the order context, options, settings, config options, and only when
    // get() runs, not at construction.
    return provide(contextProvider.get(), optionsProvider.get(), settingsProvider.get(), configOptionsProvider.get());
  }

  public static ProviderFactory create(Provider2<Context> contextProvider,
      Provider2<Options> optionsProvider, Provider2<Settings> settingsProvider,
      Provider2<ConfigOptions> configOptionsProvider) {
    return new ProviderFactory(contextProvider, optionsProvider, settingsProvider, configOptionsProvider);
  }

  public static FieldWriter provide(Context context, Options options, Settings settings,
      ConfigOptions configOptions) {
    return Preconditions2.checkNotNull(ProviderModule.provideFieldWriter(context, options, settings, configOptions), "Cannot return null from a non-@Nullable @Provides method");
  }
}
