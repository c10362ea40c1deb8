/*
 * Supplies a String by taking a Context from the given provider and passing it to
 * ContextStringModule.provideString, with the result run through Checks.checkNotNull.
 */
package unnamed;

import android.content.Context;

public final class ContextStringFactory implements Supplier<String> {
  public final Provider2<Context> contextProvider;

  public ContextStringFactory(Provider2<Context> contextProvider) {
    this.contextProvider = contextProvider;
  }

  @Override
  public String get() {
    return provideNonNullString(contextProvider.get());
  }

  public static ContextStringFactory create(Provider2<Context> contextProvider) {
    return new ContextStringFactory(contextProvider);
  }

  public static String provideNonNullString(Context context) {
    return Checks.checkNotNull(
        ContextStringModule.provideString(context), "Cannot return null from a non-@Nullable @Provides method");
  }
}
