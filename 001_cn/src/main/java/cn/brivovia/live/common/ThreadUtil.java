package cn.brivovia.live.common;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;

/**
 * Background work runs on a shared pool, so a task that loops (StatsPeriodicTask) keeps its own
 * thread; delayed tasks are handed to that pool when their time comes.
 */
public class ThreadUtil {

    private static final ExecutorService background = Executors.newCachedThreadPool();

    private static final ScheduledExecutorService timer = Executors.newSingleThreadScheduledExecutor();

    private static Handler mainHandler;

    public static void runInBackground(Runnable runnable) {
        background.execute(runnable);
    }

    public static void runDelayed(long delayMillis, final Runnable runnable) {
        timer.schedule(new Runnable() {
            @Override
            public void run() {
                runInBackground(runnable);
            }
        }, delayMillis, TimeUnit.MILLISECONDS);
    }

    public static void runOnMainThread(Runnable runnable) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            runnable.run();
            return;
        }
        synchronized (ThreadUtil.class) {
            if (mainHandler == null) {
                mainHandler = new Handler(Looper.getMainLooper());
            }
        }
        mainHandler.post(runnable);
    }
}
