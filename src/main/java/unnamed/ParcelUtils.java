package unnamed;

import android.os.Parcel;

public final class ParcelUtils {
  /**
   * The class loader that loaded this class.
   */
  public static final ClassLoader CLASS_LOADER = ParcelUtils.class.getClassLoader();

  /** Writes a boolean value to the parcel as the int 1 or 0. */
  public static void writeBoolean(Parcel out, boolean value) {
    out.writeInt(value ? 1 : 0);
  }

  /** Reads a boolean value from the parcel. */
  public static boolean readBoolean(Parcel in) {
    // Any nonzero int reads as true.
    return in.readInt() != 0;
  }
}
