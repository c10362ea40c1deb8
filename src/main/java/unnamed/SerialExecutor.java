/*
 * Queues runnables so that a new one is handed to its executor only when none is marked running.
 * execute starts a task at once when isRunning is false and otherwise queues it with its executor.
 * scheduleNext takes the next queued task in submission order, or clears isRunning when the queue
 * is empty. The queue and the flag are read and written only under lock.
 */
package unnamed;

import androidx.annotation.GuardedBy;
import androidx.annotation.NonNull;

import java.util.ArrayDeque;
import java.util.Queue;
import java.util.concurrent.Executor;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.atomic.AtomicReference;

public class SerialExecutor {
    @GuardedBy("lock")
    public final Queue tasks = new ArrayDeque<>();

    public final AtomicReference runningRef = new AtomicReference<>();

    @GuardedBy("lock")
    public boolean isRunning;
    public final Object lock = new Object();

    public void execute(@NonNull Executor executor, @NonNull Runnable runnable) {
        synchronized (lock) {
            if (isRunning) {
                tasks.add(new ExecutorTask(executor, runnable, null));
                return;
            }
            // The flag is set before leaving the lock, so a concurrent execute queues its task
            // instead of starting a second one; the executor call itself runs outside the lock.
            isRunning = true;
        }
        scheduleTask(executor, runnable);
    }

    /** Executes the next task in the queue, if it exists. */
    public final void scheduleNext() {
        final ExecutorTask executorTask;
        synchronized (lock) {
            executorTask = (ExecutorTask) tasks.poll();
            // Clearing isRunning here lets the next execute start its task directly.
            if (executorTask == null) {
                isRunning = false;
                return;
            }
        }
        scheduleTask(executorTask.executor, executorTask.runnable);
    }

    public final void scheduleTask(Executor executor, Runnable runnable) {
        try {
            executor.execute(
                    new ExecuteWithResource(this, runnable));
        } catch (RejectedExecutionException e) {
            // The runnable was rejected, so move on to the next queued task.
            scheduleNext();
        }
    }

    public static void runNext(SerialExecutor serialExecutor) {
        serialExecutor.scheduleNext();
    }

    public static AtomicReference getRunningRef(SerialExecutor serialExecutor) {
        return serialExecutor.runningRef;
    }
}
