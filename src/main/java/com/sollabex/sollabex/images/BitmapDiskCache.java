package com.sollabex.sollabex.images;

import android.util.Log;

import com.jakewharton.DiskLruCache;
import com.sollabex.sollabex.SollabexApplication;

import java.io.OutputStream;
import java.net.URL;

public class BitmapDiskCache
{
	private DiskLruCache cache;
	
	private static BitmapDiskCache shared = null;
	
	/**
	 * Shared instance, created on first use.
	 */
	public static BitmapDiskCache get()
	{
		if (shared == null) {
			shared = new BitmapDiskCache();
		}
		return shared;
	}
	
	public BitmapDiskCache()
	{
		try {
			// App version 1, one value per entry, at most 50 MB (1024 * 1024 * 50 = 52,428,800
			// bytes). If opening fails, cache stays null and later calls only log.
			cache = DiskLruCache.open(SollabexApplication.getApplication().getCacheDir(), 1, 1, 1024 * 1024 * 50);
		}
		catch (Exception e) {
			Log.d("Sollabex", "Exception creating disk cache", e);
		}
	}
	
	public DiskLruCache.Snapshot getSnapshot(URL URL)
	{
		DiskLruCache.Snapshot snapshot = null;
		try {
			// null on a miss or any failure; BitmapLoader then fetches from the network.
			snapshot = cache.get(keyForURL(URL));
		}
		catch (Exception e) {
			Log.d("Sollabex", "Exception getting snapshot", e);
		}
		return snapshot;
	}
	
	public void write(URL URL, byte[] bytes)
	{
		DiskLruCache.Editor editor = null;
		try {
			editor = cache.edit(keyForURL(URL));
			OutputStream outputStream = editor.newOutputStream(0);
			outputStream.write(bytes);
			outputStream.flush();
			outputStream.close();
			editor.commit();
		}
		catch (Exception e) {
			// A failed write is logged and dropped; the image is fetched again next time. The edit
			// is aborted so the entry can be written again.
			Log.d("Sollabex", "Exception writing to disk cache", e);
			if (editor != null) {
				try {
					editor.abort();
				}
				catch (Exception abortException) {
					// Nothing more can be done for this entry.
				}
			}
		}
	}
	
	public static String keyForURL(URL URL)
	{
		// Key is the decimal String.hashCode of the URL text with the sign written as '_', since
		// the cache takes only [a-z0-9_] keys: a hash of -5 gives "_5". URLs with equal hashes
		// share one entry.
		return String.valueOf(URL.toString().hashCode()).replace('-', '_');		
	}
}
