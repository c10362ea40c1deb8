/*
 * An API call whose outcome is delivered through a TaskCompletionSource. Subclasses do the work in
 * doExecute, and failures become exceptions set on that source. Remote failures become a Status
 * wrapped in an ApiException, while runtime exceptions are set unchanged.
 */
package unnamed;

import android.os.DeadObjectException;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.common.api.Status;

public abstract class TaskApiCall extends FeatureCheckingCall {
    public final TaskCompletionSource completionSource;
    public abstract void doExecute(RequestRecord requestRecord) throws RemoteException;
    @Override
    public final void onStatus(@NonNull Status status) {
        this.completionSource.setException(new ApiException(status));
    }
    @Override
    public final void execute(RequestRecord requestRecord) throws DeadObjectException {
        try {
            this.doExecute(requestRecord);
        } catch (DeadObjectException e) {
            this.onStatus(ApiCall.statusFromException(e));
            throw e;
        } catch (RemoteException e) {
            this.onStatus(ApiCall.statusFromException(e));
        } catch (RuntimeException e) {
            // Runtime exceptions skip status conversion and reach the task as thrown.
            this.completionSource.setException(e);
        }
    }
    @Override
    public final void fail(@NonNull Exception exception) {
        this.completionSource.setException(exception);
    }
    public TaskApiCall(int methodKey, TaskCompletionSource completionSource) {
        super(methodKey);
        this.completionSource = completionSource;
    }
}
