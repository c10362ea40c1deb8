/*
 * Client builder whose buildClient casts its options and reads ResourceIds.versionCode, then
 * throws, so it never returns a client.
 */
package unnamed;

import android.content.Context;
import android.os.Looper;

import com.google.android.gms.common.api.Api;
import com.google.android.gms.common.api.GoogleApiClient;

public final class ClientBuilderFactory extends Api.AbstractClientBuilder {
   @Override
   public final Api.Client buildClient(Context context, Looper looper, ClientContext clientContext, Object options, GoogleApiClient.ConnectionCallbacks connectionCallbacks, GoogleApiClient.OnConnectionFailedListener failedListener) {
      ApiOptionsKey apiOptions = (ApiOptionsKey)options;
      int version = ResourceIds.versionCode;
      // Always throws a NullPointerException
      throw null;
   }
}
