/*
 * Relays every activity lifecycle callback to the Analytics dispatcher. Each callback wraps this
 * forwarder and its arguments in a task object and hands it to Analytics.runTaskFor. Only the
 * save-state callback waits for an answer: it passes a ResultFuture into its task and copies
 * whatever Bundle comes back into the outgoing state. The other callbacks return as soon as the
 * task is handed over.
 */
package unnamed;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

public final class LifecycleForwarder implements Application.ActivityLifecycleCallbacks {

    @Override
    public final void onActivityCreated(final Activity activity, final Bundle bundle) {
        Analytics.runTaskFor(dispatcher, new ActivityCreatedDispatcher(this, bundle, activity));
    }

    @Override
    public final void onActivityDestroyed(final Activity activity) {
        Analytics.runTaskFor(dispatcher, new ActivityDestroyedNotifier(this, activity));
    }

    @Override
    public final void onActivityPaused(final Activity activity) {
        Analytics.runTaskFor(dispatcher, new ActivityPausedNotifier(this, activity));
    }

    @Override
    public final void onActivityResumed(final Activity activity) {
        Analytics.runTaskFor(dispatcher, new ActivityResumeTask(this, activity));
    }

    @Override
    public final void onActivitySaveInstanceState(Activity activity, Bundle outState) {
            // hand the request to the dispatcher and collect the saved state
            ResultFuture resultFuture = new ResultFuture();
            SaveInstanceStateCallback eventProcessor =  new SaveInstanceStateCallback(this, activity, resultFuture);
            Analytics.runTaskFor(dispatcher, eventProcessor);
            // Blocks the calling thread for at most the 50 passed to await, in whatever unit
            // ResultFuture uses; on a null result outState is left untouched.
            Bundle bundle = resultFuture.await(50L);
            // if there was any state, apply it to the provided bundle
            if (bundle != null) {
                outState.putAll(bundle);
            }
    }

    @Override
    public final void onActivityStarted(final Activity activity) {
        Analytics.runTaskFor(dispatcher, new ActivityStartedNotifier(this, activity));
    }

    @Override
    public final void onActivityStopped(final Activity activity) {
        Analytics.runTaskFor(dispatcher, new ActivityStopCallback(this, activity));
    }

    /**
     * Every callback passes this to runTaskFor as the target; it is set once, in the constructor.
     */
    public final Analytics dispatcher;

    public LifecycleForwarder(Analytics dispatcher) {
        this.dispatcher = dispatcher;
    }

}
