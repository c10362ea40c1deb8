/*
 * Callback that receives the Play services ConnectionResult when a connection attempt fails.
 */
package unnamed;

import androidx.annotation.NonNull;

import com.google.android.gms.common.ConnectionResult;

public interface ConnectionFailedListener {

    void onConnectionFailed(@NonNull ConnectionResult connectionResult);
}
