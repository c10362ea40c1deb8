package unnamed;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

/** Additional information derived from the client. */
public abstract class ClientInfo {
  /** Different options for the client type, each with a numeric code. */
  public enum ClientType {
    /**
     * The numeric code, not the ordinal, is the value that identifies a type, so codes need not
     * follow declaration order.
     */
    UNKNOWN(0),
    /** This is the android client. */
    ANDROID_FIREBASE(23);

    public final int code;

    ClientType(int code) {
      this.code = code;
    }
  }

  @NonNull
  public static Builder builder() {
    // Both properties are nullable, so a build with neither set yields null from both getters.
    return new AutoValue_ClientInfo.Builder();
  }

  @Nullable
  public abstract ClientType getClientType();

  @Nullable
  public abstract AndroidClientInfo getAndroidClientInfo();

  /** Builder for {@link ClientInfo}. */
  public abstract static class Builder {
    /** Sets the client type. */
    @NonNull
    public abstract Builder setClientType(@Nullable ClientType value);

    /** Sets the android-specific client info. */
    @NonNull
    public abstract Builder setAndroidClientInfo(@Nullable AndroidClientInfo value);

    @NonNull
    public abstract ClientInfo build();
  }

}
