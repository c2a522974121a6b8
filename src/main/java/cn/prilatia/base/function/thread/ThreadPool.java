/*
 * Runs background tasks on one process-wide pool that all callers share.
 */
package cn.prilatia.base.function.thread;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs background work on a shared pool of threads.
 */
public class ThreadPool {

    /**
     * A cached pool reuses idle threads, starts new ones without limit when all are busy, and ends
     * threads that stay idle for a minute.
     */
    private final ExecutorService mExecutor = Executors.newCachedThreadPool();

    private static class SingletonHolder {
        static ThreadPool instance = new ThreadPool();
    }

    public static ThreadPool getInstance() {
        return SingletonHolder.instance;
    }

    public void excuseThread(Runnable runnable) {
        mExecutor.execute(runnable);
    }
}
