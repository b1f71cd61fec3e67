package com.sollabex.sollabex.utility;

import android.os.Handler;
import android.os.Looper;

/**
 * Runs handlers on the main thread. async always posts, so a caller already on the main thread
 * can use it to defer work until the current call has returned.
 */
public class Dispatch {

    public interface DispatchHandler {
        void implementation();
    }

    private static Handler mainHandler;

    public static void async(final DispatchHandler handler) {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        mainHandler.post(new Runnable() {
            @Override
            public void run() {
                handler.implementation();
            }
        });
    }
}
