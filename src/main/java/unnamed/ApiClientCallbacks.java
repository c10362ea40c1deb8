/*
 * Relays connection and sign-in events for one API client to its manager, and requests the
 * client's remote service once both pieces are in place. Connection failures are posted to the
 * manager's handler as a ConnectionFailureTask, and sign-in failures are passed to the
 * RequestRecord kept under this apiKey. A successful sign-in stores the account accessor and
 * scopes. The remote service is requested only when ready is true and an accessor is stored, so
 * the request may come from the sign-in callback or later through retryRemoteService.
 */
package unnamed;

import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.annotation.WorkerThread;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.internal.IAccountAccessor;

import java.util.Set;

/**
 * Receives connection progress and sign-in results for a single API client and
 * requests its remote service once both are available.
 */
public final class ApiClientCallbacks implements ClientService.ConnectionReportCallbacks, SignInCallbacks {
    public final Api.Client client;
    public final ApiKey apiKey;
    @Nullable
    public IAccountAccessor accountAccessor = null;
    @Nullable
    public Set scopes = null;
    public boolean ready = false;
    public final ApiConnectionManager manager;

    public ApiClientCallbacks(ApiConnectionManager manager, Api.Client apiClient, ApiKey apiKey) {
        this.manager = manager;
        this.client = apiClient;
        this.apiKey = apiKey;
    }

    @Override
    public final void onConnectionFailed(@NonNull ConnectionResult result) {
        // Failure handling does not run on the calling thread; it runs later on the manager's
        // handler.
        ApiConnectionManager.getHandler(this.manager).post(new ConnectionFailureTask(this, result));
    }

    @Override
    @WorkerThread
    public final void onSignInSuccess(@Nullable IAccountAccessor accessor, @Nullable Set scopes) {
        // If either value is null, nothing is stored and the event is treated as a sign-in
        // failure.
        if (accessor != null && scopes != null) {
            this.accountAccessor = accessor;
            this.scopes = scopes;
            requestRemoteService();
        } else {
            Log.wtf("GoogleApiManager", "Received null response from onSignInSuccess", new Exception());
            onSignInFailed(new ConnectionResult(4));
        }
    }

    @WorkerThread
    public final void requestRemoteService() {
        // Both a true ready flag and a stored accessor are needed, so a call made before either is
        // set does nothing and must be repeated later.
        if (ready) {
            IAccountAccessor accessor = this.accountAccessor;
            if (accessor != null) {
                this.client.getRemoteService(accessor, this.scopes);
            }
        }

    }

    @Override
    @WorkerThread
    public final void onSignInFailed(ConnectionResult result) {
        // If the manager has no record for this apiKey, the failure is dropped.
        RequestRecord record = (RequestRecord) ApiConnectionManager.getClientMap(this.manager).get(this.apiKey);
        if (record != null) {
            record.onConnectionFailed(result);
        }

    }

    public static void markReady(ApiClientCallbacks callbacks, boolean ready) {
        callbacks.ready = true;
    }

    public static void retryRemoteService(ApiClientCallbacks callbacks) {
        callbacks.requestRemoteService();
    }

    public static Api.Client getClient(ApiClientCallbacks callbacks) {
        return callbacks.client;
    }

    public static ApiKey getApiKey(ApiClientCallbacks callbacks) {
        return callbacks.apiKey;
    }
}
