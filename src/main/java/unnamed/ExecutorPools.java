/*
 * Hands out shared thread pools keyed by a pool kind and a thread priority, and posts delayed work
 * to the main thread. getOrCreatePool looks up the pair in a two-level map and, on a miss, has
 * createPoolForKey build a TrackingThreadPoolExecutor. Each executor is wired to its own TaskQueue
 * and NamedThreadFactory. The queue can refuse tasks so the pool grows toward its maximum before
 * work is queued, and the factory names each thread and sets its priority.
 */
package unnamed;

import android.os.Handler;
import android.os.Looper;

import androidx.annotation.NonNull;

import java.util.HashMap;
import java.util.Map;
import java.util.Timer;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.RejectedExecutionException;
import java.util.concurrent.ThreadFactory;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.concurrent.atomic.AtomicLong;

public final class ExecutorPools {

    /**
     * The outer key is the pool kind and the inner key is the thread priority. The outer HashMap
     * is not thread-safe, so it is read and written only under the lock in getOrCreatePool.
     */
    public static final Map<Integer, Map<Integer, ExecutorService>> poolsByKeyAndSize = new HashMap<>();

    public static final Map<Object, ExecutorService> namedPools = new ConcurrentHashMap<>();

    /**
     * Read once at class load, and every CPU-based pool size derives from it; for example, 4
     * processors give the cpu pool 5 core and 9 maximum threads.
     */
    public static final int CPU_COUNT = Runtime.getRuntime().availableProcessors();

    public static final Timer timer = new Timer();

    /**
     * Bound to the main looper, so runnables given to postDelayed run on the main thread.
     */
    public static final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static final class TrackingThreadPoolExecutor extends ThreadPoolExecutor {

        /**
         * Counts tasks handed to execute that have not finished. It goes up before submission and
         * down in afterExecute, or down when submission throws anything other than a rejection.
         */
        public final AtomicInteger activeCount = new AtomicInteger();
        public TaskQueue queue;

        public TrackingThreadPoolExecutor(int corePoolSize, int maximumPoolSize, long keepAliveTime, TimeUnit unit, TaskQueue workQueue, ThreadFactory threadFactory) {
            super(corePoolSize, maximumPoolSize, keepAliveTime, unit, workQueue, threadFactory);
            // The queue's offer reads this reference to compare the pool's current and maximum
            // size. Until it is set, offer behaves like a plain LinkedBlockingQueue.
            TaskQueue.setPool(workQueue, this);
            queue = workQueue;
        }

        @Override
        public void execute(@NonNull Runnable command) {
            // Tasks arriving after shutdown are dropped without reaching the rejection handler,
            // and the counter is not touched.
            if (isShutdown()) {
                return;
            }
            activeCount.incrementAndGet();
            try {
                super.execute(command);
            } catch (RejectedExecutionException e) {
                // The default rejection policy throws when offer declined a task because the pool
                // was below its maximum, but other threads filled the pool before a worker could
                // be added. The task is then put on the queue, where offer now accepts it.
                queue.offer(command);
            } catch (Throwable e) {
                activeCount.decrementAndGet();
            }
        }

        @Override
        public void afterExecute(Runnable r, Throwable t) {
            activeCount.decrementAndGet();
            super.afterExecute(r, t);
        }

        /**
         * Passes straight through to createPoolForKey.
         */
        public static ExecutorService createPool(int key, int priority) {
            return createPoolForKey(key, priority);
        }

        public static ExecutorService createPoolForKey(int key, int priority) {
            ExecutorService pool;
            // Negative keys -8, -4, -2 and -1 select a preset kind, and any other key is used as
            // the fixed thread count. A key of 0 or another negative value makes the
            // ThreadPoolExecutor constructor throw IllegalArgumentException.
            switch (key) {
                case -8:
                    // CPU密集型
                    pool = new TrackingThreadPoolExecutor(
                            getCpuCount() + 1,
                            getCpuCount() * 2 + 1,
                            30L,
                            TimeUnit.SECONDS,
                            new TaskQueue(true),
                            new NamedThreadFactory("cpu", priority)
                    );
                    break;

                // Core equals maximum and the queue limit is Integer.MAX_VALUE, so this is a fixed
                // pool of 2·CPU+1 threads. By default the 30-second keep-alive does not apply to
                // core threads.
                case -4:
                    // IO密集型
                    pool = new TrackingThreadPoolExecutor(
                            getCpuCount() * 2 + 1,
                            getCpuCount() * 2 + 1,
                            30L,
                            TimeUnit.SECONDS,
                            new TaskQueue(),
                            new NamedThreadFactory("io", priority)
                    );
                    break;

                // With no core threads and a pending limit of 0, tasks start new threads until 128
                // exist, and only then wait in the queue.
                case -2:
                    // 可缓存线程池，空闲线程60秒回收
                    pool = new TrackingThreadPoolExecutor(
                            0,
                            128,
                            60L,
                            TimeUnit.SECONDS,
                            new TaskQueue(true),
                            new NamedThreadFactory("cached", priority)
                    );
                    break;

                case -1:
                    // A single thread that works through an unbounded queue in submission order.
                    pool = new TrackingThreadPoolExecutor(
                            1,
                            1,
                            0L,
                            TimeUnit.MILLISECONDS,
                            new TaskQueue(),
                            new NamedThreadFactory("single", priority)
                    );
                    break;

                default:
                    // For example, key 3 gives exactly three threads whose names start with
                    // fixed(3)-pool-.
                    pool = new TrackingThreadPoolExecutor(
                            key,
                            key,
                            0L,
                            TimeUnit.MILLISECONDS,
                            new TaskQueue(),
                            new NamedThreadFactory("fixed(" + key + ")", priority)
                    );
            }
            return pool;
        }
    }

    /**
     * 定制化的{@link LinkedBlockingQueue}实现，扩展自定义了逻辑
     */
    public static final class TaskQueue extends LinkedBlockingQueue<Runnable> {

        /**
         * Volatile so that threads calling offer see the pool set by the executor's constructor.
         */
        public volatile TrackingThreadPoolExecutor pool;
        public static TrackingThreadPoolExecutor setPool(TaskQueue queue, TrackingThreadPoolExecutor pool) {
            queue.pool = pool;
            return pool;
        }

        /**
         * The pending limit.
         */
        public int pendingLimit = Integer.MAX_VALUE;

        public TaskQueue() {
            super();
        }

        public TaskQueue(boolean cached) {
            super();
            if (cached) {
                // A limit of 0 makes offer decline every task while the pool can still add
                // threads.
                pendingLimit = 0;
            }
        }

        /**
         * 会新增判断是否可以创建Worker
         *
         * @param runnable Runnable
         * @return boolean
         */
        @Override
        public boolean offer(@NonNull Runnable runnable) {
            // Returning false makes ThreadPoolExecutor try to add a worker instead. Take the cpu
            // pool on 4 processors: with 5 threads busy and an empty queue, size 0 >= limit 0 and
            // 5 < 9, so a sixth thread starts. Once 9 threads exist, the task is queued. Under the
            // default limit, Integer.MAX_VALUE, the size test never passes, so tasks always queue.
            if (pendingLimit <= size() &&
                    pool != null &&
                    pool.getPoolSize() < pool.getMaximumPoolSize()) {
                return false;
            }
            return super.offer(runnable);
        }
    }

    /**
     * Extends AtomicLong so the factory is itself the per-factory thread counter, starting at 0.
     */
    public static final class NamedThreadFactory extends AtomicLong implements ThreadFactory {

        private static final long serialVersionUID = -9209200509960368598L;
        /**
         * Shared by all factories, so each new factory takes the next number, starting at 1.
         */
        public static final AtomicInteger POOL_NUMBER = new AtomicInteger(1);
        public final String namePrefix;
        public final int priority;
        public final boolean daemon;

        public NamedThreadFactory(String namePrefix, int priority) {
            this(namePrefix, priority, false);
        }

        public NamedThreadFactory(String namePrefix, int priority, boolean daemon) {
            // For example, the first factory made with prefix "io" produces threads named
            // io-pool-1-thread-0, io-pool-1-thread-1, and so on.
            this.namePrefix = namePrefix + "-pool-" +
                    POOL_NUMBER.getAndIncrement() +
                    "-thread-";
            this.priority = priority;
            this.daemon = daemon;
        }

        @Override
        public Thread newThread(@NonNull Runnable r) {
            Thread thread = new Thread(r, namePrefix + getAndIncrement()) {
                @Override
                public void run() {
                    // Throwables escaping the task end here and are passed to the handler below.
                    try {
                        super.run();
                    } catch (Throwable e) {
                        getUncaughtExceptionHandler().uncaughtException(this, e);
                    }
                }
            };
            thread.setDaemon(daemon);
            // Prints the throwable to standard output. Because run catches everything and calls
            // this handler, the thread ends normally instead of going through default uncaught
            // handling.
            thread.setUncaughtExceptionHandler(
                    new Thread.UncaughtExceptionHandler() {
                        @Override
                        public void uncaughtException(Thread t, Throwable e) {
                            System.out.println(e);
                        }
                    }
            );
            // Thread.setPriority throws IllegalArgumentException outside 1 to 10, so a bad
            // priority shows up only when the pool first creates a thread.
            thread.setPriority(priority);
            return thread;
        }
    }

    public static int getCpuCount() {
        return CPU_COUNT;
    }

    public static ExecutorService getCachedPool(int key) {
        // Priority 5 equals Thread.NORM_PRIORITY.
        return getOrCreatePool(key, 5);
    }

    public static ExecutorService getDefaultPool() {
        // Key -2 selects the cached pool kind.
        return getCachedPool(-2);
    }

    public static ExecutorService getOrCreatePool(int key, int priority) {
        // Lookup and creation happen under one lock, so two callers asking for the same key and
        // priority get the same pool instead of two.
        synchronized (poolsByKeyAndSize) {
            Map<Integer, ExecutorService> poolsBySize = poolsByKeyAndSize.get(key);
            if (poolsBySize == null) {
                // An inner map is created only together with its first pool.
                poolsBySize = new ConcurrentHashMap<>();
                final ExecutorService pool =
                        TrackingThreadPoolExecutor.createPool(key, priority);
                poolsBySize.put(priority, pool);
                poolsByKeyAndSize.put(key, poolsBySize);
                return pool;
            }
            ExecutorService pool = poolsBySize.get(priority);
            if (pool == null) {
                pool = TrackingThreadPoolExecutor.createPool(key, priority);
                poolsBySize.put(priority, pool);
            }
            return pool;
        }
    }

    public static void postDelayed(Runnable runnable, long delay) {
        // The delay is in milliseconds, and the runnable runs on the main thread.
        mainHandler.postDelayed(runnable, delay);
    }

}
