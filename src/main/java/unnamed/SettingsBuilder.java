package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.io.IOException;

/** A builder that takes a boolean and a string value and returns itself for chaining. */
public interface SettingsBuilder {
  /**
   * Returns a non-null builder so calls can be chained.
   */
  @NonNull
  SettingsBuilder setEnabled(boolean enabled) throws IOException;

  /**
   * The title may be null.
   */
  @NonNull
  SettingsBuilder setTitle(@Nullable String str) throws IOException;
}
