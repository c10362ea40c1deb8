/*
 * Parcelable creator that rebuilds a zzj from a SafeParcel-formatted parcel. It validates the
 * object header and then reads fields by id until it reaches the recorded end. The collected
 * bundle, feature array, int and telemetry configuration go to the zzj constructor. newArray
 * supplies typed arrays for the Parcelable machinery.
 */
package unnamed;

import android.os.Bundle;
import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.Feature;
import com.google.android.gms.common.internal.ConnectionTelemetryConfiguration;
import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.internal.zzj;

public final class ConnectionTelemetryConfigurationCreator implements Parcelable.Creator {

    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.validateObjectHeader(parcel);
        // These defaults stand when a field id never appears in the parcel: null for the objects
        // and 0 for the int.
        Bundle bundle = null;
        ConnectionTelemetryConfiguration telemetryConfiguration = null;
        int intValue = 0;
        Feature[] features = null;
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.readHeader(parcel);
            int fieldId = SafeParcelReader.getFieldId(header);
            // Field ids 1 to 4 map to the bundle, the features, the int and the telemetry
            // configuration. Any other id is skipped by its encoded size, so a parcel carrying
            // extra fields still parses.
            if (fieldId != 1) {
                if (fieldId != 2) {
                    if (fieldId != 3) {
                        if (fieldId != 4) {
                            SafeParcelReader.skipUnknownField(parcel, header);
                        } else {
                            telemetryConfiguration = SafeParcelReader.createParcelable(parcel, header,
                                    ConnectionTelemetryConfiguration.CREATOR);
                        }
                    } else {
                        intValue = SafeParcelReader.readInt(parcel, header);
                    }
                } else {
                    features = SafeParcelReader.createTypedArray(parcel, header, Feature.CREATOR);
                }
            } else {
                bundle = SafeParcelReader.createBundle(parcel, header);
            }
        }
        // Checks that reading stopped exactly at the recorded end, so a field that overran or fell
        // short is reported instead of a half-read object being returned.
        SafeParcelReader.ensureAtEnd(parcel, end);
        return new zzj(bundle, features, intValue, telemetryConfiguration);
    }

    @Override
    public final Object[] newArray(int size) {
        return new zzj[size];
    }
}
