/*
 * Rebuilds a zan from a Parcel written in the safe-parcel layout. It reads the object header to
 * get the end position, then reads fields by id until it reaches that position. It then constructs
 * the object from the values found. newArray supplies typed arrays for the Parcelable contract.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.server.response.zal;
import com.google.android.gms.common.server.response.zan;

import java.util.ArrayList;

public final class ZanCreator implements Parcelable.Creator {
    @Override
    public final
	Object createFromParcel(Parcel parcel)  {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        String fullTitle = null;
        ArrayList classes = null;
        // Defaults stand when a field is absent: 0 for the int and null for the list and the
        // string.
        int knownCount = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Field 1 is an int, 2 a typed list of zal and 3 a string; other ids are skipped, and
            // a repeated id overwrites the earlier value.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1: {
                    knownCount = SafeParcelReader.readInt(parcel, header);
                    break;
                }
                case 2: {
                    classes = SafeParcelReader.createTypedList(parcel,
                                                               header, zal.CREATOR);
                    break;
                }
                case 3: {
                    fullTitle = SafeParcelReader.createString(parcel, header);
                    break;
                }
                default: {
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
                }
            }
        }
        // Checks that reading stopped exactly at the end offset from the header before the object
        // is built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zan(knownCount, classes, fullTitle);
    }

    @Override
    public final
	Object[] newArray(int size)  {
        return new zan[size];
    }
}
