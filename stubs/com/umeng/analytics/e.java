// Stand-in for an Umeng analytics internal that the served 6.1.4 jar does not hold: runs tasks
// later, in order, on one background worker thread.
package com.umeng.analytics;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ThreadFactory;

public final class e {

    private static final ExecutorService worker = Executors.newSingleThreadExecutor(new ThreadFactory() {
        @Override
        public Thread newThread(Runnable runnable) {
            Thread thread = new Thread(runnable, "umeng-worker");
            thread.setDaemon(true);
            return thread;
        }
    });

    public static void b(final f task) {
        worker.execute(new Runnable() {
            @Override
            public void run() {
                task.a();
            }
        });
    }
}
