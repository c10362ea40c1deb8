/*
 * Rebuilds a zzas from a parcel by reading headers until dataPosition reaches the end value from
 * protected__2. A header that return__2 maps to 2 fills the Bundle, and every other header goes to
 * interface__2. Then public__2 is called with that end value.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzas;

/**
 * Creates {@link zzas} instances from a parcel holding a single {@link Bundle} field.
 */
public final class BundleParcelCreator
    implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.protected__2(parcel);
    Bundle bundle = null;
    // If no header maps to 2, bundle stays null and zzas is built with null.
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.package__2(parcel);
      switch (SafeParcelReader.return__2(header)) {
        case 2:
          bundle = SafeParcelReader.case__2(parcel, header);
          break;
        default:
          SafeParcelReader.interface__2(parcel, header);
          break;
      }
    }
    SafeParcelReader.public__2(parcel, end);
    return new zzas(bundle);
  }

  @Override
  public final Object[] newArray(int size) {
    return new zzas[size];
  }
}
