/*
 * Hands one event straight to the transport runtime's uploader, using a request context built from
 * the transport's own context. Only TransportImpl transports are handled; any other transport is
 * logged as a warning and the event is not sent.
 */
package unnamed;

import android.annotation.SuppressLint;

import androidx.annotation.WorkerThread;

import com.google.android.datatransport.runtime.logging.Logging;

public final class ForcedSender {
    /**
     * Marked for worker threads, so callers should not invoke it on the main thread.
     */
    @SuppressLint("DiscouragedApi")
    @WorkerThread
    public static void send(Transport<?> transport,
                            Event event) {
        if (transport instanceof TransportImpl) {
            RequestContext2 requestContext = ((TransportImpl) transport).getTransportContext().create(event);
            TransportRuntime.getInstance().getUploader().upload(requestContext, 1);
        } else {
            Logging.w("ForcedSender", "Expected instance of `TransportImpl`, got `%s`.", transport);
        }
    }

}
