/*
 * Reads a MethodInvocation from a Parcel in the SafeParcel format. Field ids 1 to 9 map to the
 * constructor arguments, reading goes on until the object's end position, and unknown fields are
 * skipped.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

public final class MethodInvocationCreator implements Parcelable.Creator
{
  @Override
  public final Object createFromParcel(Parcel paramParcel)
  {
    String name = null;
    String description = null;
    int servicesApiVersion = 0;
    int logLevel = 0;
    long triggerUserId = 0L;
    long newVersion = 0L;
    int payloadSize = 0;
    int applicationId = 0;

    // When field 9 is absent, logSource stays -1 rather than 0; every other field defaults to zero
    // or null.
    int logSource = -1;

    // The returned end position bounds the read loop below.
    int start = SafeParcelReader.validateObjectHeader(paramParcel);

    int position;
    while (paramParcel.dataPosition() < start)
    {
      position = SafeParcelReader.readHeader(paramParcel);
      switch (SafeParcelReader.getFieldId(position))
      {
      // The default branch comes first but runs only for ids other than 1 to 9. Case 9 is last, so
      // it needs no break.
      default:
        SafeParcelReader.skipUnknownField(paramParcel, position);
        break;
      case 1:
        servicesApiVersion = SafeParcelReader.readInt(paramParcel, position);
        break;
      case 2:
        logLevel = SafeParcelReader.readInt(paramParcel, position);
        break;
      case 3:
        applicationId = SafeParcelReader.readInt(paramParcel, position);
        break;
      case 4:
        triggerUserId = SafeParcelReader.readLong(paramParcel, position);
        break;
      case 5:
        newVersion = SafeParcelReader.readLong(paramParcel, position);
        break;
      case 6:
        name = SafeParcelReader.createString(paramParcel, position);
        break;
      case 7:
        description = SafeParcelReader.createString(paramParcel, position);
        break;
      case 8:
        payloadSize = SafeParcelReader.readInt(paramParcel, position);
        break;
      case 9:
        logSource = SafeParcelReader.readInt(paramParcel, position);
      }
    }
    // Throws if reading overran or fell short of the end position.
    SafeParcelReader.ensureAtEnd(paramParcel, start);

    // Arguments follow field ids 1 to 9, not the order in which the locals are declared; for
    // example, applicationId is field 3 and so the third argument.
    return new MethodInvocation(servicesApiVersion, logLevel, applicationId, triggerUserId, newVersion, name, description, payloadSize, logSource);
  }

  @Override
  public final Object[] newArray(int d){
    // The array is typed as MethodInvocation so it can hold the created objects.
    return new MethodInvocation[d];
  }
}
