/*
 * Rebuilds zzow objects from a Parcel in the SafeParcel format. It reads the object header to find
 * where the object's data ends, then reads one field after another by id up to that point. It
 * passes the collected values to the zzow constructor. Field ids 1 to 11 are read and any other id
 * is skipped.
 */
package unnamed;

import android.graphics.Rect;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.mlkit_vision_face.zzos;
import com.google.android.gms.internal.mlkit_vision_face.zzow;
import com.google.android.gms.internal.mlkit_vision_face.zzpc;

import java.util.ArrayList;

public final class FaceParcelCreator2
        implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel paramParcel) {
        // The returned end position bounds the read loop and is checked again after it.
        int i = SafeParcelReader.validateObjectHeader(paramParcel);
        Rect localRect = null;
        ArrayList localArrayList2 = null;
        ArrayList localArrayList1 = null;
        // Fields that are absent from the parcel keep these defaults: 0 for the numbers and null
        // for the rectangle and both lists.
        float f1 = 0.0F;
        float f2 = 0.0F;
        float f3 = 0.0F;
        float f4 = 0.0F;
        float f5 = 0.0F;
        float f6 = 0.0F;
        float f7 = 0.0F;
        int id = 0;

        while (paramParcel.dataPosition() < i) {
            // Each header holds the field id and its size, so fields can be read in any order.
            int j = SafeParcelReader.readHeader(paramParcel);
            switch (SafeParcelReader.getFieldId(j)) {
                case 1:
                    id = SafeParcelReader.readInt(paramParcel, j);
                    break;
                case 2:
                    localRect = SafeParcelReader.createParcelable(paramParcel, j, Rect.CREATOR);
                    break;
                case 3:
                    f1 = SafeParcelReader.readFloat(paramParcel, j);
                    break;
                case 4:
                    f2 = SafeParcelReader.readFloat(paramParcel, j);
                    break;
                case 5:
                    f3 = SafeParcelReader.readFloat(paramParcel, j);
                    break;
                case 6:
                    f4 = SafeParcelReader.readFloat(paramParcel, j);
                    break;
                case 7:
                    f5 = SafeParcelReader.readFloat(paramParcel, j);
                    break;
                case 8:
                    f6 = SafeParcelReader.readFloat(paramParcel, j);
                    break;
                case 9:
                    f7 = SafeParcelReader.readFloat(paramParcel, j);
                    break;
                case 10:
                    localArrayList2 = SafeParcelReader.createTypedList(paramParcel, j, zzpc.CREATOR);
                    break;
                case 11:
                    localArrayList1 = SafeParcelReader.createTypedList(paramParcel, j, zzos.CREATOR);
                    break;
                default:
                    // Unknown ids are skipped by their size, so parcels that carry extra fields
                    // still decode.
                    SafeParcelReader.skipUnknownField(paramParcel, j);
            }
        }
        // Throws if reading did not stop exactly at the end position.
        SafeParcelReader.ensureAtEnd(paramParcel, i);
        // Constructor arguments follow field id order: 1 id, 2 rect, 3 to 9 floats, 10 and 11
        // lists.
        return new zzow(id, localRect, f1, f2, f3, f4, f5, f6, f7, localArrayList2, localArrayList1);
    }

    @Override
    public final Object[] newArray(int paramInt) {
        // Returns an array of the given length with every entry null.
        return new zzow[paramInt];
    }
}
