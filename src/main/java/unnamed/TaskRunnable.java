/*
 * Packages one processor call as a Runnable. The constructor stores the target, request, payload,
 * deadline and callback. run hands them to process on whatever thread executes it.
 */
package unnamed;

public final class TaskRunnable implements Runnable {
    public final TaskCallback callback;
    public final long deadline;
    public final LogEvent3 request;
    public final TaskProcessor target;
    public final Object payload;

    /**
     * The marker argument is accepted but not stored.
     */
    public TaskRunnable(TaskProcessor target, LogEvent3 request, Object payload, long deadline, TaskCallback callback, byte[] marker) {
        this.target = target;
        this.request = request;
        this.payload = payload;
        this.deadline = deadline;
        this.callback = callback;
    }

    @Override
    public final void run() {
        TaskProcessor processor = this.target;
        processor.process(this.request, this.payload, this.deadline, this.callback);
    }
}
