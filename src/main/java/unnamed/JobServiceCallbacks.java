/*
 * Callbacks a job service host implements to finish jobs, handle intents and answer stop requests.
 */
package unnamed;

import android.app.job.JobParameters;
import android.content.Intent;

public interface JobServiceCallbacks {
    void jobFinished(JobParameters jobParameters, boolean wantsReschedule);
    void handleIntent(Intent intent);
    boolean onStopJob(int job);
}
