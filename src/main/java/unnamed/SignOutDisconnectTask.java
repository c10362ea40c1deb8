/*
 * Runnable that disconnects the client held by the manager's host, passing a reason string built
 * from the client's class name.
 */
package unnamed;

public final class SignOutDisconnectTask implements Runnable {
    public final ApiClientManager manager;

    public SignOutDisconnectTask(ApiClientManager googleApiClientManager) {
        this.manager = googleApiClientManager;
    }

    @Override
    public final void run() {
        ApiClientHost host = manager.host;
        // For a client of class a.b.C the reason is "a.b.C disconnecting because it was signed
        // out."
        ApiClientHost.getClient(host)
                .disconnect(ApiClientHost.getClient(host).getClass().getName().concat(" disconnecting because it was signed out."));
    }
}
