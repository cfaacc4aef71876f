/*
 * Shared singleton wrapping a cached thread pool. execute runs each task on an idle pooled thread
 * or on a new thread, with no limit on the number of threads.
 */
package app.manager;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 *    desc   : 后台任务线程池
 */
public final class ThreadPool {

    private static final ThreadPool INSTANCE = new ThreadPool();

    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private ThreadPool() {}

    public static ThreadPool getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
