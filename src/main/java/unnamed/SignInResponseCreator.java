/*
 * Rebuilds a zak from a Parcel in the safe-parcel layout. It reads the object header to learn
 * where the object ends, then loops over tagged fields until that point. Field 1 is read as an
 * int, field 2 as a ConnectionResult and field 3 as a zav. Any fields that are absent stay 0 or
 * null when passed to the constructor.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zav;
import com.google.android.gms.signin.internal.zak;

public final class SignInResponseCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        // Typed as zak so the array matches the objects that createFromParcel returns.
        return new zak[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object ends, and it bounds the loop
        // below.
        int validateObjectHeader = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        ConnectionResult connectionResult = null;
        zav response = null;
        while (parcel.dataPosition() < validateObjectHeader) {
            int readHeader = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(readHeader)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, readHeader);
                    break;
                case 2:
                    connectionResult = SafeParcelReader.createParcelable(parcel, readHeader, ConnectionResult.CREATOR);
                    break;
                case 3:
                    response = SafeParcelReader.createParcelable(parcel, readHeader, zav.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by the size in their header, so extra fields do not
                    // derail parsing of the known ones.
                    SafeParcelReader.skipUnknownField(parcel, readHeader);
                    break;
            }
        }
        // Throws unless reading stopped exactly at the end position taken from the header.
        SafeParcelReader.ensureAtEnd(parcel, validateObjectHeader);
        return new zak(i, connectionResult, response);
    }
}
