/*
 * Rebuilds a zzp from a parcel. The first value read acts as an end position, and fields are
 * walked until dataPosition reaches it. Each field's header goes to return__2, and the result
 * picks where that field is stored. Unrecognised numbers are handed to interface__2, and after the
 * loop public__2 is called with the end position. Absent fields keep their default of 0.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.internal.mlkit_vision_face.zzp;

public final class FaceParcelCreator3 implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int leftEyeOpenProbability = SafeParcelReader.protected__2(parcel);
    long trackingId = 0L;
    int rightEyeOpenProbability = 0;
    int headEulerAngleX = 0;
    int headEulerAngleY = 0;
    int headEulerAngleZ = 0;
    // The value from protected__2 serves as the end bound, whatever its variable name says.
    while (parcel.dataPosition() < leftEyeOpenProbability) {
      int fieldId = SafeParcelReader.package__2(parcel);
      int fieldIdLower = SafeParcelReader.return__2(fieldId);
      // Numbers 2, 3, 4 and 6 are read with abstract__2 into int locals, and 5 with continue__2
      // into the long. Any other number, such as 7, goes to interface__2 with its header, and the
      // loop goes on.
      if (fieldIdLower != 2) {
        if (fieldIdLower != 3) {
          if (fieldIdLower != 4) {
            if (fieldIdLower != 5) {
              if (fieldIdLower != 6) {
                SafeParcelReader.interface__2(parcel, fieldId);
              } else {
                headEulerAngleZ = SafeParcelReader.abstract__2(parcel, fieldId);
              }
            } else {
              trackingId = SafeParcelReader.continue__2(parcel, fieldId);
            }
          } else {
            headEulerAngleY = SafeParcelReader.abstract__2(parcel, fieldId);
          }
        } else {
          headEulerAngleX = SafeParcelReader.abstract__2(parcel, fieldId);
        }
      } else {
        rightEyeOpenProbability = SafeParcelReader.abstract__2(parcel, fieldId);
      }
    }
    SafeParcelReader.public__2(parcel, leftEyeOpenProbability);
    // Argument order differs from field order: field 2, field 3, field 4, then the long from field
    // 5, then field 6.
    return new zzp(rightEyeOpenProbability, headEulerAngleX, headEulerAngleY, trackingId, headEulerAngleZ);
  }

  @Override
  public final Object[] newArray(int size) {
    // Creates an empty array of the given size for parcel framework use.
    return new zzp[size];
  }
}
