/*
 * Loads bitmaps by URL for many callers, trying the in-memory cache, then the disk cache, then the
 * network. The first call for a URL starts one load and opens a waiter list in delegatesMap, and
 * later calls for the same URL join that list until the load ends. Each finishing callback
 * notifies the whole list, fills the caches it can, and removes both the list and the request
 * object from requests, which keeps in-flight requests referenced.
 */
package com.sollabex.sollabex.images;

import android.graphics.Bitmap;
import android.util.Log;

import com.jakewharton.DiskLruCache;
import com.sollabex.sollabex.http.BitmapRequest;
import com.sollabex.sollabex.http.Method;
import com.sollabex.sollabex.http.Request;

import java.net.URL;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class BitmapLoader implements BitmapRequest.Delegate, BitmapDiskRequest.Delegate
{
	private static BitmapLoader shared = new BitmapLoader();
	private HashSet<Object> requests = new HashSet<Object>();
	private HashMap<String, ArrayList<Delegate>> delegatesMap = new HashMap<String, ArrayList<Delegate>>();
	
	public static BitmapLoader get()
	{		
		return shared;
	}
	
	public void request(URL URL, Delegate delegate)
	{
		// A list for this URL means a load is already running, so the delegate only joins it
		// below.
		ArrayList<Delegate> delegates = delegatesMap.get(URL.toString());
		if (delegates == null) {
			
			Bitmap bitmap = BitmapCache.getBitmapForURL(URL);
			// A memory hit answers at once and leaves delegates null, so the delegate is not also
			// queued.
			if (bitmap != null) {
				delegate.bitmapLoaded(bitmap);
			}
			else {
				delegates = new ArrayList<Delegate>(1);
				delegatesMap.put(URL.toString(), delegates);
				
				DiskLruCache.Snapshot snapshot = BitmapDiskCache.get().getSnapshot(URL);
				if (snapshot != null) {
					BitmapDiskRequest request = new BitmapDiskRequest(snapshot, URL, this);
					requests.add(request);					
					request.start();
				}
				else {
					BitmapRequest request = new BitmapRequest(URL, Method.GET, this);
					requests.add(request);
					request.start();	
				}
			}			
		}
		
		if (delegates != null) {
			delegates.add(delegate);
		}
	}

	public void cancel(URL URL, Delegate delegate)
	{
		if (URL == null || delegatesMap == null)
			return;
		
		ArrayList<Delegate> delegates = delegatesMap.get(URL.toString());
		if (delegates != null) {
			// Only unsubscribes this delegate; the load itself keeps running and still fills the
			// caches.
			delegates.remove(delegate);
		}
		else {
			Log.d("Sollabex", "Couldn't find delegate list");
		}
	}
	
	@Override
	public void requestFinishedWithBitmap(BitmapRequest request, Bitmap bitmap, byte[] bytes)
	{
		ArrayList<Delegate> delegates = delegatesMap.get(request.getURL().toString());
		for (Delegate delegate : delegates) {
			delegate.bitmapLoaded(bitmap);
		}
		// Network results are written to disk from the original bytes and also kept in memory, so
		// the next request for this URL takes an earlier path.
		BitmapDiskCache.get().write(request.getURL(), bytes);
		BitmapCache.putBitmapForURL(request.getURL(), bitmap);
		delegatesMap.remove(request.getURL().toString());
		requests.remove(request);
	}
	
	@Override
	public void requestFailed(Request request, Throwable throwable)
	{
		ArrayList<Delegate> delegates = delegatesMap.get(request.getURL().toString());
		for (Delegate delegate : delegates) {
			delegate.bitmapFailedToLoad(throwable);
		}
		delegatesMap.remove(request.getURL().toString());
		requests.remove(request);
	}

	public interface Delegate
	{
		public void bitmapLoaded(Bitmap bitmap);
		public void bitmapFailedToLoad(Throwable throwable);
	}

	@Override
	public void diskRequestLoaded(BitmapDiskRequest request, Bitmap bitmap) {		
		ArrayList<Delegate> delegates = delegatesMap.get(request.getURL().toString());
		for (Delegate delegate : delegates) {
			delegate.bitmapLoaded(bitmap);
		}
		// Disk hits are only put in memory, since the bytes are already on disk.
		BitmapCache.putBitmapForURL(request.getURL(), bitmap);
		delegatesMap.remove(request.getURL().toString());
		requests.remove(request);		
	}

	@Override
	public void diskRequestFailed(BitmapDiskRequest request, Throwable throwable) {
		// An entry that does not decode is loaded from the network instead, and the delegates keep
		// waiting on it. A successful load overwrites the entry.
		requests.remove(request);
		BitmapRequest networkRequest = new BitmapRequest(request.getURL(), Method.GET, this);
		requests.add(networkRequest);
		networkRequest.start();
	}
}
