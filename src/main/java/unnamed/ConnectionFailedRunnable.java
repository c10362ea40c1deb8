package unnamed;

import com.google.android.gms.common.ConnectionResult;

/**
 * Runnable that reports a failed connection (sign-in required) to the owner's
 * connection failure listener.
 */
public final class ConnectionFailedRunnable implements Runnable {
    public final ConnectionManager owner;

    public ConnectionFailedRunnable(ConnectionManager x) {
        owner = x;
    }

    @Override
    public final void run() {
        ConnectionManager.getFailureListener(owner).onConnectionFailed(new ConnectionResult(ConnectionResult.SIGN_IN_REQUIRED));
    }
}
