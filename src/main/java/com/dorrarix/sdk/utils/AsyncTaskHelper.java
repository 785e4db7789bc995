/*
 * run hands a task to one of two executors. On the worker thread it calls doInBackground, then
 * posts onSuccess with the result, or onFail with whatever was thrown, to the main looper. execute
 * uses a cached pool so tasks overlap, while executeSerial uses a single thread so its tasks run
 * in the order they were given.
 */
package com.dorrarix.sdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs a task's doInBackground on a worker thread and hands its result (or its failure) to the
 * task on the main thread.
 */
public final class AsyncTaskHelper {
    private static final ExecutorService pool = Executors.newCachedThreadPool();
    /**
     * One thread: tasks given to executeSerial run one at a time, in submission order.
     */
    private static final ExecutorService serial = Executors.newSingleThreadExecutor();

    public static <T> void execute(final TaskCallback2<T> task) {
        run(pool, task);
    }

    /**
     * As execute, one task after the other.
     */
    public static <T> void executeSerial(final TaskCallback2<T> task) {
        run(serial, task);
    }

    private static <T> void run(ExecutorService executor, final TaskCallback2<T> task) {
        executor.execute(new Runnable() {
            @Override
            public void run() {
                // The handler is bound to the main looper, not the worker's, so callbacks run on
                // the UI thread whichever thread submitted the task.
                Handler main = new Handler(Looper.getMainLooper());
                try {
                    final T result = task.doInBackground();
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onSuccess(result);
                        }
                    });
                } catch (final Throwable t) {
                    // Catching Throwable sends errors as well as exceptions from doInBackground to
                    // onFail instead of ending the worker's run.
                    main.post(new Runnable() {
                        @Override
                        public void run() {
                            task.onFail(t);
                        }
                    });
                }
            }
        });
    }

    public abstract static class TaskCallback2<T> {
        public abstract T doInBackground() throws Throwable;

        public abstract void onSuccess(T result);

        /**
         * Empty by default, and run never calls it.
         */
        public void onCancel() {
        }

        /**
         * The default failure handling only logs the throwable.
         */
        public void onFail(Throwable t) {
            Logger.e("DorraRix/Task", String.valueOf(t));
        }
    }

    /**
     * A task whose result is any object.
     */
    public abstract static class TaskCallback extends TaskCallback2<Object> {
    }
}
