/*
 * Lazily resolves typed configuration flag values from a process-wide flag context, caching each
 * result until a shared generation counter moves. init must run first to install a context built
 * from the application context, or getValue throws IllegalStateException. Each lookup tries a
 * content provider source, then an override reader, then the flag's default, and finally lets a
 * present provider answer replace the result. Sources receive incrementGeneration as a callback,
 * and any bump of the generation makes every flag recompute on its next read. Subclasses supply
 * convert to turn raw values into the flag's type.
 */
package unnamed;

import android.content.Context;
import android.net.Uri;

import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicReference;

import javax.annotation.Nullable;

public abstract class ConfigFlag {
    public static final int INITIAL_GENERATION = 0;
    @Nullable
    public static volatile FlagContext instance = null;
    public static final Object LOCK = new Object();
    public static final AtomicReference contextHolder = new AtomicReference<>();
    public static final ConfigInitializer registry = new ConfigInitializer(ConfigDefaults.DEFAULT_PROVIDER);
    /**
     * Shared by all flags; it starts at 0 while each flag's cachedGeneration starts at -1, so the
     * first getValue on any flag always computes. Example: after one rebuilding init the counter
     * is 1, so a flag cached at 0 recomputes once and then caches 1.
     */
    public static final AtomicInteger generation = new AtomicInteger();
    public final FlagBuilder builder;
    public final String name;
    public final Object defaultValue;
    public volatile int cachedGeneration = -1;
    public volatile Object cachedValue;

    /**
     * A builder with a null uri is rejected with IllegalArgumentException before any field is set.
     */
    public ConfigFlag(FlagBuilder builder, String name, Object defaultValue, boolean bootAware, BootOptions options) {
        if (builder.uri == null) {
            throw new IllegalArgumentException("Must pass a valid SharedPreferences file name or ContentProvider URI");
        } else {
            this.builder = builder;
            this.name = name;
            this.defaultValue = defaultValue;
        }
    }

    /**
     * Turns a raw value from a source, an override or the provider into the flag's type; in the
     * source and override steps a null result makes getValue fall through to the next step.
     */
    public abstract Object convert(Object value);

    public static void incrementGeneration() {
        generation.incrementAndGet();
    }

    /**
     * Double-checked locking on LOCK: the unlocked null check keeps later calls cheap, and the
     * recheck stops two threads from both building a context. The inner synchronized on the same
     * lock is reentrant and adds no blocking. A null context is ignored.
     */
    public static void init(Context context) {
        if (instance == null && context != null) {
            Object lock = LOCK;
            synchronized(lock) {
                if (instance == null) {
                    synchronized(lock) {
                        FlagContext current = instance;
                        // Preferring the application context lets callers that pass different
                        // components of one app compare equal in the check below.
                        Context appContext = context.getApplicationContext();
                        if (appContext != null) {
                            context = appContext;
                        }

                        // Rebuild the flag context when none exists or it belongs to another context
                        if (current == null || current.getContext() != context) {
                            // Cached source data and overrides are cleared before the new registry
                            // is published, and the generation bump after it forces every flag to
                            // recompute against the new context.
                            ContentResolverSource.invalidate();
                            SharedPreferencesSource.incrementGeneration();
                            FlagOverrideReader.reset();
                            ValueSupplier supplier = Wrappers.makeSerializable(new ContextSupplier(context));
                            instance = new ContextFlagRegistry(context, supplier);
                            generation.incrementAndGet();
                        }
                    }
                }
            }

        }
    }

    public final Object getValue() {
        // The counter is read once, so the value cached below is labelled with the generation seen
        // at entry; a bump during the computation leaves it stale, and the next call recomputes.
        int currentGeneration = generation.get();
        if (this.cachedGeneration < currentGeneration) {
            synchronized(this) {
                // Recheck under the flag's own lock so concurrent callers compute only once per
                // generation.
                if (this.cachedGeneration < currentGeneration) {
                    FlagContext flagContext = instance;
                    OptionalFlag<FlagProvider> providerFlag = OptionalFlag.<FlagProvider>absent();
                    String providerValue = null;
                    if (flagContext != null) {
                        providerFlag = (OptionalFlag)flagContext.getSupplier().get();
                        if (providerFlag.isPresent()) {
                            FlagProvider provider = (FlagProvider)providerFlag.get();
                            FlagBuilder flagBuilder = this.builder;
                            Uri uri = flagBuilder.uri;
                            String scope = null;
                            Object builderValue = flagBuilder.defaultValue;
                            String flagName = this.name;
                            // The provider is asked with a null scope; its answer is applied only
                            // at the end, after the other sources.
                            providerValue = provider.getFlag(uri, scope, builderValue, flagName);
                        }
                    }

                    if (flagContext != null) {
                        GservicesSource source;
                        if (this.builder.uri != null) {
                            // When the URI is not supported there is no source, and the lookup
                            // goes straight to the override and default steps.
                            if (ContentProviderCheck.isSupported(flagContext.getContext(), this.builder.uri)) {
                                source = ContentResolverSource.create(flagContext.getContext().getContentResolver(), this.builder.uri, ConfigFlag::incrementGeneration);
                            } else {
                                source = null;
                            }
                        } else {
                            source = SharedPreferencesSource.create(flagContext.getContext(), (String)null, ConfigFlag::incrementGeneration);
                        }

                        GservicesSource flagSource = source;
                        Object value = flagSource != null ? flagSource.read(this.name) : null;
                        if (value != null) {
                            value = this.convert(value);
                        } else {
                            value = null;
                        }

                        if (value == null) {
                            fallback: {
                                FlagBuilder currentBuilder = this.builder;
                                // With skipCache set, overrides are not consulted and the default
                                // is used directly.
                                if (!currentBuilder.skipCache) {
                                    Context appContext = flagContext.getContext();
                                    FlagOverrideReader reader = FlagOverrideReader.contentObserver(appContext);
                                    boolean skip = currentBuilder.skipCache;
                                    Object noValue = null;
                                    String key;
                                    if (skip) {
                                        key = null;
                                    } else {
                                        key = this.name;
                                    }

                                    String rawValue = reader.get(key);
                                    value = noValue;
                                    if (rawValue != null) {
                                        value = this.convert(rawValue);
                                    }

                                    if (value != null) {
                                        break fallback;
                                    }
                                }

                                value = this.defaultValue;
                            }
                        }

                        // A present provider always wins over the other sources
                        if (providerFlag.isPresent()) {
                            if (providerValue == null) {
                                value = this.defaultValue;
                            } else {
                                value = this.convert(providerValue);
                            }
                        }

                        // The value is written before the generation, so a thread that sees the
                        // new cachedGeneration in the unlocked check also sees the matching value.
                        this.cachedValue = value;
                        this.cachedGeneration = currentGeneration;
                    } else {
                        // Reached when init has not run or was only given a null context.
                        throw new IllegalStateException("Must call PhenotypeFlag.init() first");
                    }
                }
            }
        }

        return this.cachedValue;
    }
}
