/*
 * Rebuilds a zzoq from a safe-parcel Parcel by reading field ids 1 to 5 until the position held in
 * end, then passing them to the zzoq constructor; newArray gives the Parcelable framework typed
 * arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.mlkit_vision_face.zzoq;

public final class FaceParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.protected__2(parcel);
        int width = 0;
        long long1 = 0L;
        int heightOrError = 0;
        int contourType = 0;
        int landmarkType = 0;
        // Fields may come in any order. Each branch overwrites its local, so a repeated id keeps
        // its last value and a missing id leaves 0.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.package__2(parcel);
            switch (SafeParcelReader.return__2(header)) {
                // Any id other than 1 to 5 is handed to interface__2 with its header, and its
                // value is not stored.
                default: {
                    SafeParcelReader.interface__2(parcel, header);
                    continue;
                }
                case 5: {
                    long1 = SafeParcelReader.continue__2(parcel, header);
                    continue;
                }
                case 4: {
                    contourType = SafeParcelReader.abstract__2(parcel, header);
                    continue;
                }
                case 3: {
                    landmarkType = SafeParcelReader.abstract__2(parcel, header);
                    continue;
                }
                case 2: {
                    heightOrError = SafeParcelReader.abstract__2(parcel, header);
                    continue;
                }
                case 1: {
                    width = SafeParcelReader.abstract__2(parcel, header);
                    continue;
                }
            }
        }
        SafeParcelReader.public__2(parcel, end);
        // Constructor order is not id order: ids 1 and 2 come first, then id 3 (landmarkType)
        // before id 4 (contourType), and the long from id 5 comes last.
        return new zzoq(width, heightOrError, landmarkType, contourType, long1);
    }
    
    @Override
    public final Object[] newArray(int length) {
        return new zzoq[length];
    }
}
