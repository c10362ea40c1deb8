/*
 * Binder proxy for a face-detector creator service. newFaceDetector writes its two arguments into
 * a Parcel, sends transaction 1 over the binder, and turns the binder in the reply into a
 * FaceDetectorProxy. The reply Parcel is recycled before returning. A null binder in the reply
 * yields a null detector.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.google.android.gms.internal.mlkit_vision_face.zzou;

public final class FaceDetectorCreatorProxy extends BaseProxy implements FaceDetectorService {
    public FaceDetectorCreatorProxy(IBinder iBinder) {
        super(iBinder, "com.google.mlkit.vision.face.aidls.IFaceDetectorCreator");
    }

    @Override
    public final FaceDetectorProxy newFaceDetector(ParcelableValue parcelableValue, zzou zzou) throws RemoteException {
        Parcel data = obtainData();
        ParcelCodec.writeStrongInterface(data, parcelableValue);
        ParcelCodec.writeParcelable(data, zzou);
        Parcel reply = transactAndReadReply(1, data);
        IBinder readStrongBinder = reply.readStrongBinder();
        FaceDetectorProxy detector = null;
        if (readStrongBinder != null) {
            // An in-process binder that already implements FaceDetectorProxy is used as is; any
            // other binder is wrapped in a new proxy that forwards calls across the process
            // boundary.
            IInterface queryLocalInterface = readStrongBinder.queryLocalInterface("com.google.mlkit.vision.face.aidls.IFaceDetector");
            if (queryLocalInterface instanceof FaceDetectorProxy) {
                detector = (FaceDetectorProxy) queryLocalInterface;
            } else {
                detector = new FaceDetectorProxy(readStrongBinder);
            }
        }
        reply.recycle();
        return detector;
    }
}
