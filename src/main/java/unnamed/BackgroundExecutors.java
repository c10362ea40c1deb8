/*
 * Each call builds a new executor: a fresh single-thread pool from Executors, wrapped in
 * ManagedExecutor.
 */
package unnamed;

import android.annotation.SuppressLint;

import java.util.concurrent.Executor;
import java.util.concurrent.Executors;

public abstract class BackgroundExecutors {

    @SuppressLint("ThreadPoolCreation") public static Executor createExecutor() {
        return new ManagedExecutor(Executors.newSingleThreadExecutor());
    }
}
