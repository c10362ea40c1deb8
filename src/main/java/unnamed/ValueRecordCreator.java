/*
 * Reads and writes a zzlk record in the SafeParcel format, where each field is tagged with an id
 * from 1 to 8. createFromParcel validates the object header to learn the end position. It then
 * reads tagged fields in whatever order they appear until that position, skips unknown ids, and
 * checks that reading stopped exactly at the end. Fields missing from the parcel keep their
 * defaults: 0 for the int and long, and null for the others.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzlk;

public final class ValueRecordCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(int i) {
        // Creates an array of zzlk with the requested length, for Parcelable array support.
        return new zzlk[i];
    }

    @Override
    public final Object createFromParcel(Parcel parcel) {
        // The returned value is the parcel position where this object ends. The loop below reads
        // until that position.
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String str = null;
        Long valueOf = null;
        Float valueOf2 = null;
        String str2 = null;
        String str3 = null;
        Double valueOf3 = null;
        long j = 0;
        int i = 0;
        // Fields may arrive in any order. If an id repeats, the later value overwrites the earlier
        // one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // The field id is taken from the header, which is also passed to each reader so it
            // knows the field's size.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    str = SafeParcelReader.createString(parcel, header);
                    break;
                case 3:
                    j = SafeParcelReader.readLong(parcel, header);
                    break;
                case 4:
                    valueOf = SafeParcelReader.readLongObject(parcel, header);
                    break;
                case 5:
                    valueOf2 = SafeParcelReader.readFloatObject(parcel, header);
                    break;
                case 6:
                    str2 = SafeParcelReader.createString(parcel, header);
                    break;
                case 7:
                    str3 = SafeParcelReader.createString(parcel, header);
                    break;
                case 8:
                    valueOf3 = SafeParcelReader.readDoubleObject(parcel, header);
                    break;
                default:
                    // Skipping by the header's size keeps the reader aligned when the parcel
                    // carries ids this code does not know.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Confirms the reads ended exactly at the object's end before the record is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzlk(i, str, j, valueOf, valueOf2, str2, str3, valueOf3);
    }

    public static void writeToParcel(zzlk record, Parcel dest, int flags) {
        // The returned position is passed to finishObjectHeader after all fields are written, so
        // the object's size can be recorded there.
        int objectHeader = ParcelWriter.beginObjectHeader(dest);
        ParcelWriter.writeInt(dest, 1, record.final__2);
        ParcelWriter.writeString(dest, 2, record.super__2, false);
        ParcelWriter.writeLong(dest, 3, record.throw__2);
        ParcelWriter.writeLongObject(dest, 4, record.while__2, false);
        ParcelWriter.writeFloatObject(dest, 5, (Float) null, false);
        ParcelWriter.writeString(dest, 6, record.import__2, false);
        ParcelWriter.writeString(dest, 7, record.native__2, false);
        ParcelWriter.writeDoubleObject(dest, 8, record.public__2, false);
        // Closes the object, matching the header that validateObjectHeader reads in
        // createFromParcel.
        ParcelWriter.finishObjectHeader(dest, objectHeader);
    }
}
