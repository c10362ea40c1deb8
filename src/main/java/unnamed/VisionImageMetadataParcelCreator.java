/*
 * Rebuilds a VisionImageMetadataParcel from a SafeParcel-encoded Parcel by reading tagged fields
 * until the object's end position.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.mlkit.vision.common.internal.VisionImageMetadataParcel;

public final class VisionImageMetadataParcelCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        // Fields missing from the parcel keep these zero defaults.
        int i = 0;
        int i2 = 0;
        long j = 0;
        int end = SafeParcelReader.validateObjectHeader(parcel);
        int i3 = 0;
        int i4 = 0;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            // Field ids 1, 2, 3 and 5 are ints and id 4 is a long. They land in i3, i2, i, j and
            // i4, which are passed to the constructor in id order 1 to 5.
            switch (SafeParcelReader.getFieldId(header)) {
                case 1:
                    i3 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 2:
                    i2 = SafeParcelReader.readInt(parcel, header);
                    break;
                case 3:
                    i = SafeParcelReader.readInt(parcel, header);
                    break;
                case 4:
                    j = SafeParcelReader.readLong(parcel, header);
                    break;
                case 5:
                    i4 = SafeParcelReader.readInt(parcel, header);
                    break;
                default:
                    // Unknown ids are skipped, so a parcel with extra fields still parses.
                    SafeParcelReader.skipUnknownField(parcel, header);
                    break;
            }
        }
        // Fails if reading did not stop exactly at end.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new VisionImageMetadataParcel(i3, i2, i, j, i4);
    }

    @Override
    public final Object[] newArray(int i) {
        // Returns an array of the requested length with every element null, as Parcelable.Creator
        // expects.
        return new VisionImageMetadataParcel[i];
    }
}
