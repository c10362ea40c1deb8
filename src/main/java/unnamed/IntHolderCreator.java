/*
 * Reads a safe-parcel object into a zzaj. Field id 1 supplies the int, other fields are skipped,
 * and a missing field leaves the value at 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zzaj;

public final class IntHolderCreator implements Parcelable.Creator {
   @Override
   public final Object createFromParcel(Parcel parcel) {
      int i = SafeParcelReader.validateObjectHeader(parcel);
      int value = 0;

      // i is the end position of the object, so the loop reads field headers until the end is
      // reached.
      while (parcel.dataPosition() < i) {
         int j = SafeParcelReader.readHeader(parcel);
         switch (SafeParcelReader.getFieldId(j)) {
            case 1:
               value = SafeParcelReader.readInt(parcel, j);
               break;
            default:
               SafeParcelReader.skipUnknownField(parcel, j);
         }
      }
      // This throws unless reading ended exactly at the declared end of the object.
      SafeParcelReader.ensureAtEnd(parcel, i);
      return new zzaj(value);
   }

   @Override
   public final Object[] newArray(int i) {
      return new zzaj[i];
   }
}
