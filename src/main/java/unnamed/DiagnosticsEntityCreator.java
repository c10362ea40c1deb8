/*
 * Rebuilds FavaDiagnosticsEntity objects from a Parcel in the SafeParcel layout. It reads the
 * object header, then walks tagged fields up to the recorded end, keeping fields 1 to 3 and
 * passing them to the entity constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.FavaDiagnosticsEntity;

public final class DiagnosticsEntityCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // end is the absolute parcel position where this object's data stops, and the loop below
        // is bounded by it.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Defaults used when a field is absent from the parcel: 0, null and 0.
        int i = 0;
        String str = null;
        int i2 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId == 1) {
                i = SafeParcelReader.readInt(parcel, header);
            } else if (fieldId == 2) {
                str = SafeParcelReader.createString(parcel, header);
            } else if (fieldId != 3) {
                SafeParcelReader.skipUnknownField(parcel, header);
            } else {
                i2 = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Confirms the reads stopped exactly at end before the entity is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new FavaDiagnosticsEntity(i, str, i2);
    }

    @Override
    public final Object[] newArray(int i) {
        // Typed array so array reads of this Parcelable yield FavaDiagnosticsEntity[].
        return new FavaDiagnosticsEntity[i];
    }
}
