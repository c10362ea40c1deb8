/*
 * Rebuilds a ModuleInstallResponse from a Parcel by walking its fields up to the end position read
 * at the start, keeping field 1 as an int and field 2 as a boolean.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleInstallResponse;

/** Used to create instances of {@link ModuleInstallResponse} from a {@link Parcel} */
public final class ModuleInstallResponseCreator implements Parcelable.Creator {
  @Override
  public final Object createFromParcel(Parcel parcel) {
    int end = SafeParcelReader.protected__2(parcel);
    // Fields absent from the parcel keep these defaults, so an empty body yields 0 and false; a
    // repeated id overwrites the earlier value.
    int intValue = 0;
    boolean boolValue = false;
    while (parcel.dataPosition() < end) {
      int header = SafeParcelReader.package__2(parcel);
      switch (SafeParcelReader.getFieldId(header)) {
        case 1:
          intValue = SafeParcelReader.abstract__2(parcel, header);
          break;
        case 2:
          boolValue = SafeParcelReader.readBoolean(parcel, header);
          break;
        default:
          SafeParcelReader.interface__2(parcel, header);
          break;
      }
    }
    SafeParcelReader.public__2(parcel, end);
    return new ModuleInstallResponse(intValue, boolValue);
  }

  @Override
  public final Object[] newArray(int i) {
    return new ModuleInstallResponse[i];
  }
}
