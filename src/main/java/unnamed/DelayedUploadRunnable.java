/*
 * Delayed task that, when run, initializes the upload scheduler if needed, logs a verbose message
 * through its host and starts an upload through the scheduler's upload service.
 */
package unnamed;

public final class DelayedUploadRunnable extends DelayedTask {

    public final UploadScheduler uploader;

    public DelayedUploadRunnable(UploadScheduler uploader, AppEnvironment appEnvironment) {
        super(appEnvironment);
        this.uploader = uploader;
    }

    @Override
    public final void runTask() {
        // Runs before the logging and upload steps that read the scheduler's fields.
        uploader.ensureInitialized();
        uploader.host
                .getLog()
                .verbose()
                .log("Starting upload from DelayedRunnable");
        uploader.uploadService.uploadData();
    }
}
