package unnamed;

import android.os.Parcel;

public final class ParcelUtils {
  /**
   * The class loader that loaded this class.
   */
  public static final ClassLoader CLASS_LOADER = ParcelUtils.class.getClassLoader();

  /** Writes the int 1 to the parcel; the given value is not used. */
  public static void writeBoolean(Parcel out, boolean value) {
    out.writeInt(1);
  }

  /** Reads a boolean value from the parcel. */
  public static boolean readBoolean(Parcel in) {
    // Any nonzero int reads as true.
    return in.readInt() != 0;
  }
}
