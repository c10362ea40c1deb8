/*
 * Rebuilds a zzpc from a SafeParcel stream. It reads tagged fields up to the end offset that the
 * object header declares, and newArray gives typed arrays for Parcelable arrays.
 */
package unnamed;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.mlkit_vision_face.zzpc;

public final class PointFCreator
        implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        PointF point = null;
        // A field that is absent keeps its default: 0 for field 1 and null for field 2.
        while (parcel.dataPosition() < end) {
            final int current = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(current)) {

                case 1:
                    i = SafeParcelReader.readInt(parcel, current);
                    break;

                case 2:
                    point = SafeParcelReader.createParcelable(parcel, current, PointF.CREATOR);
                    break;

                default:
                    // Unknown field ids are skipped by their header length instead of failing.
                    SafeParcelReader.skipUnknownField(parcel, current);
            }
        }
        // Checks that reading stopped exactly at the declared end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzpc(i, point);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzpc[size];
    }
}
