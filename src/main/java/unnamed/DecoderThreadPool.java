/*
 * Process-wide pool of up to poolSize HandlerThreads that supplies Loopers for frame decoding.
 * Callers take an id from nextId and pass it to getLooper2. getLooper2 maps the id onto a slot by
 * modulo, then reuses that slot's thread or starts one there.
 */
package unnamed;

import android.os.HandlerThread;
import android.os.Looper;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicInteger;

public class DecoderThreadPool {
    public static int poolSize = 4;
    public ArrayList<HandlerThread> executors;
    public AtomicInteger id;

    /**
     * Holder idiom: the single instance is created when getInstance first touches this nested
     * class.
     */
    public static class InstanceHolder {
        public static final DecoderThreadPool instance = new DecoderThreadPool();
    }

    public DecoderThreadPool() {
        this.executors = new ArrayList();
        this.id = new AtomicInteger(0);
    }

    public static DecoderThreadPool getInstance() {
        return InstanceHolder.instance;
    }

    public int nextId() {
        return this.id.getAndIncrement();
    }

    // Threads are started lazily; falls back to the main looper when none is available.
    public synchronized Looper getLooper2(int id) {
        // For example, id 6 with poolSize 4 selects slot 2, and ids 2, 6 and 10 all share that
        // thread.
        int processorId = id % poolSize;
        // Pads the list with nulls so that get and set at processorId stay within its size.
        while (processorId >= this.executors.size()) {
            this.executors.add(null);
        }
        if (this.executors.get(processorId) == null) {
            HandlerThread object = new HandlerThread("FrameDecoderExecutor-" + processorId);
            object.start();
            this.executors.set(processorId, object);
            // HandlerThread.getLooper waits until the started thread has prepared its looper, and
            // returns null only if that thread is no longer alive.
            Looper looper = object.getLooper();
            return looper != null ? looper : Looper.getMainLooper();
        }
        if (this.executors.get(processorId) != null) {
            Looper looper = this.executors.get(processorId).getLooper();
            return looper != null ? looper : Looper.getMainLooper();
        }
        return Looper.getMainLooper();
    }
}
