/*
 * Wraps native media libraries behind Java calls that run on a background thread. Construction
 * loads the two native libraries at most once per process. exec runs an argument vector through a
 * native call, tracking a running flag that the wrapper listener clears on success, failure or
 * cancel; a call made while a command is running is retried on the main thread after a delay.
 * doRecord runs a separate native call with a listener whose events are all posted to the main
 * thread, except onBegin.
 */
package com.dorrarix.sdk;

import android.os.Handler;

import androidx.annotation.Nullable;

import com.dorrarix.sdk.utils.AppUtils;
import com.dorrarix.sdk.utils.AsyncTaskHelper;
import com.dorrarix.sdk.utils.LibraryLoader;
import com.dorrarix.sdk.utils.Logger;

import java.util.Arrays;
import java.util.concurrent.locks.ReentrantLock;

public class MediaCore {
    /**
     * Shared instance for getInstance; created lazily on first use.
     */
    private static MediaCore instance;
    private static final Object instanceLock = new Object();
    private Handler mainHandler;
    private final ReentrantLock lock;
    /**
     * Volatile so that the background completion callbacks and exec, called from other threads,
     * see the same value. It is set in execute and cleared by the wrapper's onFail, onSuccess and
     * onCancel.
     */
    private volatile boolean running;
    /**
     * execute compares the native result against 0, which equals RESULT_SUCCESS. Any other value,
     * including 1 or 3, is reported as a failure.
     */
    public static final int RESULT_SUCCESS = 0;
    public static final int RESULT_ERROR = 1;
    public static final int RESULT_STOP = 3;
    private static final String TAG = "MediaCore";
    /**
     * Set only after both libraries have loaded, so if loadLibrary throws, the next call tries
     * again.
     */
    private static volatile boolean librariesLoaded = false;
    private static final LibraryLoader defaultLoader = new LibraryLoader();

    public static void loadLibrariesOnce(LibraryLoader libLoader) {
        synchronized (MediaCore.class) {
            if (!librariesLoaded) {
                // A null loader falls back to the shared default loader.
                LibraryLoader loader = libLoader == null ? defaultLoader : libLoader;
                // ijkffmpeg is loaded before MediaCore, so it is already in the process when the
                // MediaCore library loads.
                loader.loadLibrary("ijkffmpeg");
                loader.loadLibrary("MediaCore");
                librariesLoaded = true;
            }
        }
    }

    public boolean isRun() {
        return this.running;
    }

    public MediaCore() {
        this(defaultLoader);
    }

    /**
     * The native libraries are loaded before the object is usable, so its native methods can be
     * called right after construction.
     */
    public MediaCore(LibraryLoader libLoader) {
        loadLibraries(libLoader);
        this.lock = new ReentrantLock();
    }

    private void loadLibraries(LibraryLoader libLoader) {
        loadLibrariesOnce(libLoader);
    }

    /**
     * Double-checked creation: the outer check skips the lock once an instance exists, and the
     * inner check keeps two racing threads from each constructing one.
     */
    public static MediaCore getInstance() {
        if (instance == null) {
            synchronized (instanceLock) {
                if (instance == null) {
                    instance = new MediaCore();
                }
            }
        }
        return instance;
    }

    /**
     * Created lazily on the application's main looper, so every runnable posted through it runs on
     * the main thread.
     */
    private Handler getMainHandler() {
        if (this.mainHandler == null) {
            this.mainHandler = new Handler(AppUtils.getApplication().getMainLooper());
        }
        return this.mainHandler;
    }

    /**
     * Splits on runs of spaces or tabs, so "-i  a.mp4\tout.ts" becomes three arguments. Leading
     * whitespace yields an empty first argument, and a null cmd throws NullPointerException.
     */
    public void exec(String cmd) {
        exec(cmd.split("[ \\t]+"), null);
    }

    public void exec(String[] args) {
        exec(args, null);
    }

    public void exec(String cmd, final OnHandleListener listener) {
        exec(cmd.split("[ \\t]+"), listener);
    }

    /**
     * Dispatches a command. If one is already running, the retry repeats every 2000 ms until
     * running has been cleared by a completion callback. A failure while scheduling the retry is
     * only printed, and the command is dropped.
     */
    public void exec(final String[] args, final OnHandleListener listener) {
        if (this.running) {
            try {
                // Stop the running command, then start the new one after a delay
                c4();
                final String[] strArr = args;
                final OnHandleListener onHandleListener = listener;
                // The new command goes back through exec 2000 ms later on the main thread, so
                // running is checked again.
                getMainHandler().postDelayed(new Runnable() {
                    public void run() {
                        MediaCore.this.exec(strArr, onHandleListener);
                    }
                }, 2000);
                return;
            } catch (Exception e) {
                e.printStackTrace();
                return;
            }
        }
        execute(args, listener);
    }

    private void execute(final String[] args, final OnHandleListener listener) {
        // Set before the background work starts, so an exec arriving in between takes the retry
        // path.
        this.running = true;
        // Wraps the caller's listener: terminal events clear running before forwarding, and onInfo
        // is moved onto the main thread. The terminal events run on whatever thread
        // AsyncTaskHelper uses to deliver them.
        final OnHandleListener callback = new OnHandleListener() {
            @Override
            public void onBegin() {
                if (listener != null) {
                    listener.onBegin();
                }
            }

            @Override
            public void onInfo(final String message) {
                if (listener != null) {
                    getMainHandler().post(new Runnable() {
                        public void run() {
                            listener.onInfo(message);
                        }
                    });
                }
            }

            @Override
            public void onFail(String message) {
                running = false;
                if (listener != null) {
                    listener.onFail(message);
                }
            }

            @Override
            public void onSuccess() {
                running = false;
                if (listener != null) {
                    listener.onSuccess();
                }
            }

            @Override
            public void onCancel() {
                running = false;
                if (listener != null) {
                    listener.onCancel();
                }
            }
        };
        // onBegin runs synchronously on the thread that called exec, before any background work.
        callback.onBegin();
        AsyncTaskHelper.execute(new AsyncTaskHelper.TaskCallback2() {
            @Override
            public Object doInBackground() throws Throwable {
                return runNative();
            }

            @Override
            public void onSuccess(@Nullable Object result) {
                handleResult((Integer) result);
            }

            public Integer runNative() {
                Logger.log(MediaCore.TAG, new Object[]{Arrays.toString(args)});
                return Integer.valueOf(MediaCore.this.c1(args, null));
            }

            public void handleResult(@Nullable Integer result) {
                // A null result, for example from a failed cast or a missing value, is treated the
                // same as a nonzero code and reported as onFail with a null message.
                if (result != null && result.intValue() == 0) {
                    callback.onSuccess();
                } else {
                    callback.onFail(null);
                }
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            // Any Throwable from doInBackground also clears running through the wrapper before the
            // stack trace is printed.
            @Override
            public void onFail(Throwable t) {
                callback.onFail(null);
                t.printStackTrace();
            }
        });
    }


    /**
     * Unlike exec, this method neither checks nor changes running, so it can overlap a running
     * command.
     */
    public void doRecord(final String inPath, final String outPath,final OnHandleListener listener) {
        // Every event except onBegin is posted to the main thread, so the caller's onSuccess,
        // onFail and onCancel always run there.
        final OnHandleListener callback = new OnHandleListener() {
            @Override
            public void onBegin() {
                if (listener != null) {
                    listener.onBegin();
                }
            }

            @Override
            public void onInfo(final String message) {
                if (listener != null) {
                    getMainHandler().post(new Runnable() {
                        public void run() {
                            listener.onInfo(message);
                        }
                    });
                }
            }

            @Override
            public void onFail(final String message) {
                if (listener != null) {
                    getMainHandler().post(new Runnable() {
                        public void run() {
                            listener.onFail(message);
                        }
                    });
                }
            }

            @Override
            public void onSuccess() {
                if (listener != null) {
                    getMainHandler().post(new Runnable() {
                        public void run() {
                            listener.onSuccess();
                        }
                    });
                }
            }

            @Override
            public void onCancel() {
                if (listener != null) {
                    getMainHandler().post(new Runnable() {
                        public void run() {
                            listener.onCancel();
                        }
                    });
                }
            }
        };
        callback.onBegin();
        AsyncTaskHelper.execute(new AsyncTaskHelper.TaskCallback2() {
            @Override
            public Object doInBackground() throws Throwable {
                return runRecord();
            }

            @Override
            public void onSuccess(@Nullable Object result) {
                handleRecordResult((Integer) result);
            }

            public Integer runRecord() {
                // The wrapper itself is handed to c2, so anything c2 reports through it reaches
                // the caller on the main thread.
                return Integer.valueOf(MediaCore.this.c2(inPath, outPath, callback));
            }

            public void handleRecordResult(@Nullable Integer result) {
            }

            @Override
            public void onCancel() {
                callback.onCancel();
            }

            @Override
            public void onFail(Throwable t) {
                callback.onFail(null);
                t.printStackTrace();
            }
        });
    }


    public native int c1(String[] strArr, OnHandleListener onHandleListener);
    public native int c2(String inPath,String outPath, OnHandleListener onHandleListener);
    public native void c3(boolean z);
    public native void c4();
    public native void c5();
    public native String c6();
    public native String c7();
    public native String c8();
    public native String c9();

    /**
     * Callback contract shared by exec and doRecord: onBegin first, optional onInfo messages, then
     * one of onSuccess, onFail or onCancel. The failure message passed by this class is null.
     */
    public interface OnHandleListener {
        void onBegin();

        void onInfo(String str);

        void onSuccess();

        void onFail(String str);

        void onCancel();
    }
}
