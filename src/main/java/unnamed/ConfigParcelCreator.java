/*
 * Rebuilds a zzo from a Parcel in SafeParcel layout. It reads the object header to find where the
 * object ends, then loops over tagged fields, keeping ids 1 to 5 in locals and skipping the rest.
 * After the loop it checks where reading stopped and passes the five values to the zzo
 * constructor. newArray supplies zzo arrays.
 */
package unnamed;

import android.os.IBinder;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.zzo;

public final class ConfigParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // A field missing from the parcel keeps its default here, null for the string and binder
        // and false for the flags.
        String stringField = null;
        // The returned value is used as the end position of this object in the parcel, not as a
        // count, because the loop compares it with dataPosition.
        int numberOfFields = SafeParcelReader.validateObjectHeader(parcel);
        boolean fieldFlag1 = false;
        boolean fieldFlag2 = false;
        IBinder fieldBinder1 = null;
        boolean fieldFlag3 = false;
        while (parcel.dataPosition() < numberOfFields) {
            int fieldCode = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(fieldCode)) {
                case 1: {
                    stringField = SafeParcelReader.createString(parcel, fieldCode);
                    break;
                }
                case 2: {
                    fieldFlag1 = SafeParcelReader.readBoolean(parcel, fieldCode);
                    break;
                }
                case 3: {
                    fieldFlag2 = SafeParcelReader.readBoolean(parcel, fieldCode);
                    break;
                }
                case 4: {
                    fieldBinder1 = SafeParcelReader.readIBinder(parcel, fieldCode);
                    break;
                }
                case 5: {
                    fieldFlag3 = SafeParcelReader.readBoolean(parcel, fieldCode);
                    break;
                }
                // An unknown id is skipped by its declared size so that the fields after it still
                // start at the right place.
                default:
                    SafeParcelReader.skipUnknownField(parcel, fieldCode);
                    break;
            }
        }
        // Throws if reading did not stop exactly at the object's end.
        SafeParcelReader.ensureAtEnd(parcel, numberOfFields);
        return new zzo(
                stringField,
                fieldFlag1,
                fieldFlag2,
                fieldBinder1,
                fieldFlag3);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzo[i];
    }
}
