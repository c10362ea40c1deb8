/*
 * Turns a binder into a FaceDetectorService: a null binder gives null, a local object that already
 * implements the interface is returned as is, and anything else is wrapped in a
 * FaceDetectorCreatorProxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class FaceDetectorCreatorStub extends BaseStub implements FaceDetectorService {
    public static FaceDetectorService asInterface(IBinder iBinder) {
        if (iBinder == null) {
            return null;
        }

        IInterface iInterface = iBinder.queryLocalInterface("com.google.mlkit.vision.face.aidls.IFaceDetectorCreator");
        if (iInterface instanceof FaceDetectorService) {
            return (FaceDetectorService) iInterface;
        }
        return new FaceDetectorCreatorProxy(iBinder);
    }
}
