/*
 * Rebuilds a zzd from a SafeParcel-encoded Parcel by walking the fields between the object header
 * and the end position it records. Field 2 is read as a PointF array, field 3 as an int, and any
 * other field is skipped.
 */
package unnamed;

import android.graphics.PointF;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.mlkit_vision_face.zzd;

public final class FacePointParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i = 0;
        PointF[] points = null;
        // Fields may come in any order; an absent field leaves points null or the int at 0.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            if (fieldId != 2) {
                if (fieldId != 3) {
                    SafeParcelReader.skipUnknownField(parcel, header);
                } else {
                    i = SafeParcelReader.readInt(parcel, header);
                }
            } else {
                points = SafeParcelReader.createTypedArray(parcel, header, PointF.CREATOR);
            }
        }
        // ensureAtEnd checks that reading stopped exactly at the end position from the header.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzd(points, i);
    }

    @Override
    public final Object[] newArray(int i) {
        return new zzd[i];
    }
}
