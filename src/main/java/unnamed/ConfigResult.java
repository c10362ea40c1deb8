/*
 * Models the result of a configuration step through five nullable getters. Instances come from the
 * abstract Builder, whose setters each return the builder for chaining before build() produces the
 * result; builder() supplies ConfigImpl.Builder as the concrete type.
 */
package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

public abstract class ConfigResult {
  /**
   * The status getter is nullable, so a result may carry neither OK nor BAD_CONFIG.
   */
  public enum Status {
    OK,
    BAD_CONFIG,
  }

  @Nullable
  public abstract String getId();

  @Nullable
  public abstract String getName();

  @Nullable
  public abstract BackendResponse getResponse();

  @Nullable
  public abstract String getDescription();

  @Nullable
  public abstract Status getStatus();

  @NonNull
  public static ConfigResult.Builder builder() {
    return new ConfigImpl.Builder();
  }

  public abstract static class Builder {
    @NonNull
    public abstract Builder setId(@NonNull String id);

    @NonNull
    public abstract Builder setName(@NonNull String name);

    @NonNull
    public abstract Builder setResponse(@NonNull BackendResponse response);

    @NonNull
    public abstract Builder setDescription(@NonNull String description);

    @NonNull
    public abstract Builder setStatus(@NonNull Status status);

    @NonNull
    public abstract ConfigResult build();
  }
}
