/*
 * Rebuilds a zzq from a parcel written in the safe-parcel format. The header gives the end offset.
 * The loop then reads field headers until that offset, dispatches on each field id and stores the
 * value in a local, then passes all locals to the constructor in ascending id order.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.measurement.internal.zzq;

import java.util.ArrayList;

public final class ConditionalUserPropertyCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // Fields absent from the parcel keep these defaults. Ids 9 and 16 default to true, ids 25
        // and 26 default to empty strings, and the other booleans, numbers and references default
        // to false, zero or null.
        boolean field9 = true;
        boolean field16 = true;
        String field25 = "";
        String field26 = "";
        boolean field10 = false;
        int field15 = 0;
        boolean field18 = false;
        boolean field28 = false;
        long field13 = 0L;
        long field6 = 0L;
        long field7 = 0L;
        long field14 = 0L;
        long field22 = 0L;
        long field29 = 0L;
        String field2 = null;
        String field3 = null;
        String field4 = null;
        String field5 = null;
        String field8 = null;
        String field12 = null;
        String field19 = null;
        Boolean field21 = null;
        ArrayList<String> field23 = null;
        String field24 = null;
        String field27 = null;
        // Integer.MIN_VALUE widened to long
        long field11 = -2147483648L;
        // An empty body leaves every default in place; if an id appears twice, the later value
        // overwrites the earlier one.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
                // Ids with no case here, such as 1, 17 and 20, are skipped by the size in their
                // header, so parcels with extra fields still parse.
                default:
                    SafeParcelReader.skipUnknownField(parcel, header);
                    continue;
                case 2:
                    field2 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 3:
                    field3 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 4:
                    field4 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 5:
                    field5 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 6:
                    field6 = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 7:
                    field7 = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 8:
                    field8 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 9:
                    field9 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 10:
                    field10 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 11:
                    field11 = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 12:
                    field12 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 13:
                    field13 = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 14:
                    field14 = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 15:
                    field15 = SafeParcelReader.readInt(parcel, header);
                    continue;
                case 16:
                    field16 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 18:
                    field18 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 19:
                    field19 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 21:
                    field21 = SafeParcelReader.readBooleanObject(parcel, header);
                    continue;
                case 22:
                    field22 = SafeParcelReader.readLong(parcel, header);
                    continue;
                case 23:
                    field23 = SafeParcelReader.createStringList(parcel, header);
                    continue;
                case 24:
                    field24 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 25:
                    field25 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 26:
                    field26 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 27:
                    field27 = SafeParcelReader.createString(parcel, header);
                    continue;
                case 28:
                    field28 = SafeParcelReader.readBoolean(parcel, header);
                    continue;
                case 29:
                    field29 = SafeParcelReader.readLong(parcel, header);
                    // This break only leaves the switch, so the loop goes on exactly as with the
                    // continue used by the other cases.
                    break;
            }
        }
        // Fails if reading stopped anywhere other than the end offset from the header, which
        // catches a field that was read with the wrong size.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzq(field2, field3, field4, field5, field6, field7, field8, field9, field10, field11, field12, field13, field14, field15, field16, field18, field19, field21, field22, field23, field24, field25, field26, field27, field28, field29);
    }

    @Override
    public final Object[] newArray(int size) {
        // The array is returned with every slot null, as the Parcelable.Creator contract expects.
        return new zzq[size];
    }
}
