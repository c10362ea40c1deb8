/*
 * Base for a remote call that carries a fixed status code; subclasses run it against a
 * RequestRecord and report back through onStatus, fail or complete, while statusFromException
 * turns a RemoteException into a Status.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.Status;

public abstract class ApiCall {
    public final int statusCode;

    public ApiCall(int statusCode) {
        this.statusCode = statusCode;
    }

    public abstract void onStatus(@NonNull Status status);

    public abstract void execute(RequestRecord request) throws DeadObjectException;

    public abstract void fail(@NonNull Exception e);

    public abstract void complete(@NonNull TaskResult result, boolean success);

    public static Status statusFromException(RemoteException e) {
        // The status code is always 19, and the message is the exception's simple class name, a
        // colon and its localized message.
        return new Status(19, e.getClass().getSimpleName() + ": " + e.getLocalizedMessage());
    }

}
