/*
 * Parcelable creator that rebuilds a zac from a SafeParcelReader-formatted parcel, reading an int
 * field, a string field and a second int field by field id and passing them to zac's constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.zac;

public final class ZacCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.protected__2(parcel);
        int versionCode = 0;
        String stringValue = null;
        int intValue = 0;
        // Fields can arrive in any order; any field that is absent keeps its default of 0 or null.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.package__2(parcel);
            // The field id is derived from the header read just above, and that header is also
            // passed to the typed reader.
            switch (SafeParcelReader.return__2(header)) {
                case 1:
                    versionCode = SafeParcelReader.abstract__2(parcel, header);
                    break;
                case 2:
                    stringValue = SafeParcelReader.super__2(parcel, header);
                    break;
                case 3:
                    intValue = SafeParcelReader.abstract__2(parcel, header);
                    break;
                default:
                    // Unknown field ids are skipped, so parcels that contain extra fields still
                    // parse.
                    SafeParcelReader.interface__2(parcel, header);
                    break;
            }
        }
        // Called once the loop has reached end, with that end position.
        SafeParcelReader.public__2(parcel, end);
        return new zac(versionCode, stringValue, intValue);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an empty array of the given length, as Parcelable.Creator requires.
        return new zac[i];
    }
}
