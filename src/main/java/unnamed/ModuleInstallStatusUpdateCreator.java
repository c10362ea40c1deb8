/*
 * Rebuilds a ModuleInstallStatusUpdate from a safe-parcel Parcel by reading field ids 1 to 5 until
 * the position held in end; newArray gives the Parcelable framework typed arrays.
 */
package unnamed;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.android.gms.common.internal.safeparcel.SafeParcelReader;
import com.google.android.gms.common.moduleinstall.ModuleInstallStatusUpdate;

public final class ModuleInstallStatusUpdateCreator implements Parcelable.Creator {
    @Override
    public final Object createFromParcel(Parcel parcel) {
        int end = SafeParcelReader.protected__2(parcel);
        int sessionId = 0;
        int n = 0;
        int n2 = 0;
        // Ids 3 and 4 are read as boxed Longs that start as null, so a missing byte count reaches
        // the constructor as null. Missing int fields become 0.
        Long bytesDownloaded = null;
        Long totalBytesToDownload = null;
        // Fields may come in any order, and a repeated id keeps its last value. Any other id is
        // handed to interface__2 and is not stored.
        while (parcel.dataPosition() < end) {
            int header = SafeParcelReader.package__2(parcel);
            switch (SafeParcelReader.return__2(header)) {
                default: {
                    SafeParcelReader.interface__2(parcel, header);
                    continue;
                }
                case 5: {
                    n = SafeParcelReader.abstract__2(parcel, header);
                    continue;
                }
                case 4: {
                    totalBytesToDownload = SafeParcelReader.strictfp__2(parcel, header);
                    continue;
                }
                case 3: {
                    bytesDownloaded = SafeParcelReader.strictfp__2(parcel, header);
                    continue;
                }
                case 2: {
                    n2 = SafeParcelReader.abstract__2(parcel, header);
                    continue;
                }
                case 1: {
                    sessionId = SafeParcelReader.abstract__2(parcel, header);
                    continue;
                }
            }
        }
        SafeParcelReader.public__2(parcel, end);
        // Arguments follow id order 1 to 5: sessionId, n2 from id 2, bytesDownloaded,
        // totalBytesToDownload, then n from id 5.
        return new ModuleInstallStatusUpdate(sessionId, n2, bytesDownloaded, totalBytesToDownload, n);
    }
    
    @Override
    public final Object[] newArray(int length) {
        return new ModuleInstallStatusUpdate[length];
    }
}
