/*
 * Keeps the running Application in a static field, set in onCreate, for static access.
 */
package com.sollabex.sollabex;

import android.app.Application;

public class SollabexApplication extends Application {
	
	private static SollabexApplication app;
	
	@Override
	public void onCreate() {
		super.onCreate();
		app = this;
	}
	
	public static SollabexApplication getApplication() {
		return app;
	}
}
