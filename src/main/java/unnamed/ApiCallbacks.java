/*
 * Extends the API client contract with callbacks for a suspended connection and a failed
 * connection.
 */
package unnamed;

import com.google.android.gms.common.api.Api;

public interface ApiCallbacks extends Api.Client {
    void onConnectionSuspended();

    void onConnectionFailed(SignInResultListener result);
}
