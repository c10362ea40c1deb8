/*
 * Rebuilds TelemetryData from a Parcel in the SafeParcel layout. The header check gives the end
 * position of the object, and the loop reads field headers until that position: field 1 is the int
 * version, field 2 is a typed list of MethodInvocation, and any other field is skipped. A field
 * that never appears leaves the version at 0 or the list at null.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.MethodInvocation;
import com.google.android.gms.common.internal.TelemetryData;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;

import java.util.ArrayList;

public final class TelemetryDataCreator implements Parcelable.Creator {
    @Override
    public final Object[] newArray(final int n) {
        return new TelemetryData[n];
    }

    @Override
    public final Object createFromParcel(final Parcel parcel) {
        final int end = SafeParcelReader.validateObjectHeader(parcel);
        int version = 0;
        ArrayList<MethodInvocation> invocations = null;
        while (parcel.dataPosition() < end) {
            final int header = SafeParcelReader.readHeader(parcel);
            switch (SafeParcelReader.getFieldId(header)) {
				default: {
					SafeParcelReader.skipUnknownField(parcel, header);
					continue;
				}
				case 1: {
					version = SafeParcelReader.readInt(parcel, header);
					continue;
				}
				case 2: {
					invocations = SafeParcelReader.createTypedList(parcel, header, MethodInvocation.CREATOR);
					continue;
				}
			}
        }
        // Checks that reading stopped exactly at the object's end position before the result is
        // built.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new TelemetryData(version, invocations);
    }
}
