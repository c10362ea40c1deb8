/*
 * Defers sign-in completion: when run, it passes its stored coordinator and response unchanged to
 * SignInCoordinator.completeSignIn.
 */
package unnamed;

import com.google.android.gms.signin.internal.zak;

public final class ResultDispatchTask implements Runnable {
    public final zak response;
    public final SignInCoordinator coordinator;

    public ResultDispatchTask(final SignInCoordinator coordinator, final zak response) {
        this.coordinator = coordinator;
        this.response = response;
    }

    @Override
    public final void run() {
        SignInCoordinator.completeSignIn(this.coordinator, this.response);
    }
}
