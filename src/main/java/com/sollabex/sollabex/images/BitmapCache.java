/*
 * Process-wide in-memory bitmap cache keyed by URL text. Guava's weakValues lets an entry vanish
 * once nothing else holds its bitmap strongly.
 */
package com.sollabex.sollabex.images;

import android.graphics.Bitmap;

import com.google.common.collect.MapMaker;

import java.net.URL;
import java.util.concurrent.ConcurrentMap;

public class BitmapCache 
{
	private static final ConcurrentMap<String, Bitmap> map = new MapMaker().weakValues().makeMap();
	
	public static void putBitmapForURL(URL URL, Bitmap bitmap)
	{
		map.put(URL.toString(), bitmap);
	}
	
	public static Bitmap getBitmapForURL(URL URL)
	{
		if (URL == null) {
			return null;
		}
		return map.get(URL.toString());
	}
}
