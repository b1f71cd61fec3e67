/*
 * Decodes one disk-cache snapshot into a Bitmap on an AsyncTask and reports the result to its
 * delegate. doInBackground runs off the main thread and closes the snapshot in its finally block.
 * onPostExecute runs on the main thread, calls the delegate and clears task.
 */
package com.sollabex.sollabex.images;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;

import com.jakewharton.DiskLruCache;

import java.net.URL;

public class BitmapDiskRequest 
{
	public interface Delegate
	{
		public void diskRequestLoaded(BitmapDiskRequest request, Bitmap bitmap);
		public void diskRequestFailed(BitmapDiskRequest request, Throwable throwable);
	}
	
	private Delegate delegate;
	private DiskLruCache.Snapshot snapshot;
	private AsyncTask<BitmapDiskRequest, Void, Bitmap> task;
	private URL URL;
	
	public BitmapDiskRequest(DiskLruCache.Snapshot snapshot, URL URL, Delegate delegate)
	{
		this.snapshot = snapshot;
		this.URL = URL;
		this.delegate = delegate;		
	}
	
	public URL getURL() {
		return this.URL;
	}
	
	public void start()
	{
		
		task = new AsyncTask<BitmapDiskRequest, Void, Bitmap>() {
			private Throwable throwable;
			
			protected Bitmap doInBackground(BitmapDiskRequest... params) {
				// The request comes from execute(this), so the fields read later belong to the
				// BitmapDiskRequest that started the task.
				request = params[0];
				Bitmap bitmap = null;
				try {
		    		bitmap = BitmapFactory.decodeStream(request.snapshot.getInputStream(0));
				}
				catch (Throwable throwable) {
					this.throwable = throwable;
				}
				finally {
					// Closing the snapshot closes its input stream.
					request.snapshot.close();
				}
				return bitmap;
	    	}
			
			private BitmapDiskRequest request;
			
			protected void onPostExecute(Bitmap bitmap)
			{
				// A null bitmap means failure. decodeStream returns null without throwing for data
				// it cannot decode, and then throwable is still null when passed to
				// diskRequestFailed.
				if (bitmap != null) {
					request.delegate.diskRequestLoaded(request, bitmap);
				}
				else {
					request.delegate.diskRequestFailed(request, throwable);
				}
				request.task = null;
			}
			
		}.execute(this);
	}
}
