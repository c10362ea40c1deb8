/*
 * Rebuilds a DataHolder from a parcel in the SafeParcel layout. The object header gives the end
 * offset, and fields are then read by id until that offset. Fields absent from the parcel keep
 * their defaults of 0 or null when the constructor runs.
 */
package unnamed;

import android.database.CursorWindow;
import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.data.DataHolder;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class DataHolderCreator implements Parcelable.Creator
{
    @Override
    public final Object createFromParcel(final Parcel parcel) {
        // The returned end offset bounds the loop below, and ensureAtEnd checks it once the loop
        // finishes.
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        int versionCode = 0;
        int statusCode = 0;
        String[] columns = null;
        CursorWindow[] windows = null;
        Bundle metadata = null;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            final int fieldId = SafeParcelReader.getFieldId(header);
            // Ids 1 to 4 carry the columns, cursor windows, status code and metadata; id 1000
            // carries the version code.
            if (fieldId == 1) {
                columns = SafeParcelReader.createStringArray(parcel, header);
            }
            else if (fieldId == 2) {
                windows = SafeParcelReader.createTypedArray(parcel, header, CursorWindow.CREATOR);
            }
            else if (fieldId == 3) {
                statusCode = SafeParcelReader.readInt(parcel, header);
            }
            else if (fieldId == 4) {
                metadata = SafeParcelReader.createBundle(parcel, header);
            }
            else if (fieldId != 1000) {
                SafeParcelReader.skipUnknownField(parcel, header);
            }
            else {
                versionCode = SafeParcelReader.readInt(parcel, header);
            }
        }
        // Confirms the read position has reached the end offset from the header before the object
        // is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        final DataHolder dataHolder = new DataHolder(versionCode, columns, windows, statusCode, metadata);
        dataHolder.O〇();
        return dataHolder;
    }
    
    @Override
    public final Object[] newArray(final int n) {
        return new DataHolder[n];
    }
}
