/*
 * Binder interface whose detect call takes a ParcelableValue and zzou options and returns a
 * RemoteFaceDetector, throwing RemoteException on failure.
 */
package unnamed;

import android.os.IInterface;
import android.os.RemoteException;

import com.google.android.gms.internal.mlkit_vision_face.zzou;

public interface FaceDetectorService extends IInterface {
    RemoteFaceDetector detect(ParcelableValue parcelableValue, zzou options) throws RemoteException;
}
