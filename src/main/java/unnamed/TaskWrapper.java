/*
 * Pairs a Future that produces a typed result with an optional TaskHandle, so callers can cancel
 * the work or block for its result. getResult turns interruption and execution failures into the
 * client and service exception types.
 */
package unnamed;

import com.alibaba.sdk.android.oss.ClientException;
import com.alibaba.sdk.android.oss.ServiceException;

import java.util.concurrent.ExecutionException;
import java.util.concurrent.Future;

public class TaskWrapper<T extends Result2>{

    public Future<T> future;

    /**
     * Declared volatile so that a cancel made on one thread is seen by other threads reading the
     * flag.
     */
    public volatile boolean canceled;

    public TaskHandle canceler;

    /**
     * Uses raw types, so the result type is unchecked; a null handle is accepted, and cancel then
     * only sets the flag.
     */
    public static TaskWrapper create(Future future, TaskHandle deferrableHandle) {
        TaskWrapper taskWrapper = new TaskWrapper();
        taskWrapper.future = future;
        taskWrapper.canceler = deferrableHandle;
        return taskWrapper;
    }
    /**
     * Cancels the running task.
     */
    public void cancel() {
        // The flag is set before the handle is contacted, and the future itself is never cancelled
        // here.
        canceled = true;
        TaskHandle deferrableHandle = canceler;
        if (deferrableHandle != null) {
            deferrableHandle.getCanceler().cancel();
        }
    }

    /**
     * Waits for the task to complete.
     *
     * @return the result of the task
     * @throws ClientException
     *             Error in client
     * @throws ServiceException
     *             Error in service
     *
     */
    public T getResult() throws ClientException, ServiceException {
        try {
            T result = future.get();
            return result;
        } catch (InterruptedException e) {
            // Interruption while waiting becomes a ClientException that keeps the original
            // exception as its cause.
            throw new ClientException(" InterruptedException and message : " + e.getMessage(), e);
        } catch (ExecutionException e) {
            // Client and service exceptions thrown by the task are rethrown unchanged; any other
            // cause is printed and wrapped in a new ClientException.
            Throwable t = e.getCause();
            if (t instanceof ClientException) {
                throw (ClientException)t;
            }
            if (t instanceof ServiceException) {
                throw (ServiceException)t;
            }
            t.printStackTrace();
            throw new ClientException("Unexpected exception!" + t.getMessage());
        }
    }
}
