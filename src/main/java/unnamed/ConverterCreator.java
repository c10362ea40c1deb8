/*
 * Rebuilds a zaa from a parcel by reading tagged fields up to the end position taken from
 * protected__2. Field 1 gives the version code, field 2 gives a StringToIntConverter, and any
 * other field is passed to interface__2.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.converter.StringToIntConverter;
import com.google.android.gms.common.server.converter.zaa;

public final class ConverterCreator implements Parcelable.Creator {
    @Override  // android.os.Parcelable$Creator
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.protected__2(parcel);
        // If a field is absent its default stays, giving version 0 and a null converter.
        int versionCode = 0;
        StringToIntConverter converter = null;
        while(parcel.dataPosition() < end) {
            int header = SafeParcelReader.package__2(parcel);
            int fieldId = SafeParcelReader.return__2(header);
            if(fieldId == 1) {
                versionCode = SafeParcelReader.abstract__2(parcel, header);
            }
            else if(fieldId == 2) {
                converter = SafeParcelReader.final__2(parcel, header, StringToIntConverter.CREATOR);
            }
            else {
                SafeParcelReader.interface__2(parcel, header);
            }
        }
        // Runs once the loop reaches end, after every field has been handled.
        SafeParcelReader.public__2(parcel, end);
        return new zaa(versionCode, converter);
    }

    @Override  // android.os.Parcelable$Creator
    public final Object[] newArray(int size) {
        return new zaa[size];
    }
}
