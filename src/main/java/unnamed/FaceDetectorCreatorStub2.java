/*
 * Turns a binder into a FaceDetectorCreator, using an object in the same process when one exists
 * and otherwise wrapping the binder in a proxy.
 */
package unnamed;

import android.os.IBinder;
import android.os.IInterface;

public abstract class FaceDetectorCreatorStub2 extends BinderStub implements FaceDetectorCreator {
    public static FaceDetectorCreator asInterface(IBinder iBinder) {
        IInterface queryLocalInterface;
        if (iBinder == null) {
            return null;
        }
        queryLocalInterface = iBinder.queryLocalInterface("com.google.android.gms.vision.face.internal.client.INativeFaceDetectorCreator");
        // queryLocalInterface gives a matching object only for a local binder, so that object is
        // used directly without IPC.
        if (queryLocalInterface instanceof FaceDetectorCreator) {
            return (FaceDetectorCreator) queryLocalInterface;
        }
        return new FaceDetectorCreatorProxy(iBinder);
    }
}
