/*
 * Rebuilds a zzn from a SafeParcel-encoded Parcel by reading tagged fields up to the object's end
 * offset; newArray creates zzn arrays for Parcelable.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.mlkit_vision_face.zzn;

public final class FaceParcelableCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Values kept for any field missing from the parcel: both floats 0.0 and both ints 0.
        float f = 0.0f;
        float f2 = 0.0f;
        int i = 0;
        int i2 = 0;
        while (parcel.dataPosition() < end) {
            int num = SafeParcelReader.readHeader(parcel);
            // Fields may come in any order; ids 1 to 4 fill the constructor's first to fourth
            // arguments, so id 4 fills the last int.
            switch (SafeParcelReader.getFieldId(num)) {
                case 1:
                    i2 = SafeParcelReader.readInt(parcel, num);
                    break;
                case 2:
                    f = SafeParcelReader.readFloat(parcel, num);
                    break;
                case 3:
                    f2 = SafeParcelReader.readFloat(parcel, num);
                    break;
                case 4:
                    i = SafeParcelReader.readInt(parcel, num);
                    break;
                default:
                    // Unknown ids are skipped by their encoded length, so extra fields do not stop
                    // the read.
                    SafeParcelReader.skipUnknownField(parcel, num);
                    break;
            }
        }
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzn(i2, f, f2, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzn[i];
    }
}
