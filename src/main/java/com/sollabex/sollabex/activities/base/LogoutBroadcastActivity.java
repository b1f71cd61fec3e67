/*
 * Finishes the activity when a LOGOUT_ACTION broadcast arrives, and reports start and stop to
 * analytics. The receiver is registered in onInitialize. It unregisters itself after finishing,
 * and onDestroy also tries to unregister it.
 */
package com.sollabex.sollabex.activities.base;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Bundle;

import com.google.analytics.tracking.android.EasyTracker;

public abstract class LogoutBroadcastActivity extends BaseActivity {

    public static final String LOGOUT_ACTION = "com.sollabex.LOGOUT_ACTION";

    /**
     * Null until onInitialize runs; onDestroy checks for null before unregistering.
     */
    private BroadcastReceiver logoutReceiver;

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction(LOGOUT_ACTION);
        logoutReceiver = new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                finish();
                // Unregistered at once so a repeated broadcast cannot call finish again.
                unregisterReceiver(this);
            }
        };
        registerReceiver(logoutReceiver, intentFilter);
    }

    @Override
    protected void onDestroy() {
        if (logoutReceiver != null) {
            // The receiver may already have unregistered itself in onReceive, and unregistering
            // twice throws, so any exception is ignored.
            try {
                unregisterReceiver(logoutReceiver);
            }
            catch (Exception e) {}
        }
        super.onDestroy();
    }

    @Override
    protected void onStart() {
        super.onStart();
        // Paired with activityStop in onStop, so analytics sees each visible period of the
        // activity.
        EasyTracker.getInstance().activityStart(this);
    }

    @Override
    protected void onStop() {
        super.onStop();
        EasyTracker.getInstance().activityStop(this);
    }
}
