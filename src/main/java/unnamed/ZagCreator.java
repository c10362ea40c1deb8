/*
 * Rebuilds zag objects from a Parcel in the safe-parcel format, reading a string list from field 1
 * and a string from field 2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.signin.internal.zag;

import java.util.ArrayList;

public final class ZagCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        ArrayList arrayList = null;
        String s = null;
        // Fields may arrive in any order or be absent. Missing ones stay null, and unknown field
        // ids are skipped rather than causing a failure.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    arrayList = SafeParcelReader.createStringList(parcel, header);
                    break;
                case 2:
                    s = SafeParcelReader.createString(parcel, header);
                    break;
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }

        }
        // Confirms reading ended exactly at the end position given by the object header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zag(arrayList, s);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of length i with every element null.
        return new zag[i];
    }
}
