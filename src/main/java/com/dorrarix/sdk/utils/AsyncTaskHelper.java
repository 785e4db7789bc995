package com.dorrarix.sdk.utils;

import android.os.AsyncTask;

/**
 * Runs a task's work in the background and hands its end to the task on the main thread.
 */
public final class AsyncTaskHelper {
    public interface TaskCallback {
        Object doInBackground() throws Throwable;

        void onSuccess(Object result);

        void onCancel();

        void onFail(Throwable t);
    }

    public interface TaskCallback2 extends TaskCallback {
    }

    public static void execute(final TaskCallback callback) {
        new AsyncTask<Void, Void, Object>() {
            private Throwable failure;

            @Override
            protected Object doInBackground(Void... none) {
                try {
                    return callback.doInBackground();
                } catch (Throwable t) {
                    failure = t;
                    return null;
                }
            }

            @Override
            protected void onPostExecute(Object result) {
                if (failure != null) {
                    callback.onFail(failure);
                } else {
                    callback.onSuccess(result);
                }
            }

            @Override
            protected void onCancelled() {
                callback.onCancel();
            }
        }.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }
}
