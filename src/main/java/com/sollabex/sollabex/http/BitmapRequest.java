/*
 * Downloads a response body in full, decodes it into a Bitmap, and reports the bitmap together
 * with the raw bytes to its delegate, or reports a failure. Request runs handleInputStream on its
 * pool thread, and both outcomes reach the delegate through Dispatch.async.
 */
package com.sollabex.sollabex.http;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;

import com.sollabex.sollabex.utility.Dispatch;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class BitmapRequest extends Request
{
	@Override
	public Delegate getDelegate() {
		return (Delegate)super.getDelegate();
	}
	
	public BitmapRequest(URL URL, Method method, Delegate delegate) {
		super(URL, method, delegate);
	}
	
	public BitmapRequest(URL URL, Method method) {
		super(URL, method);
	}
	
	@Override
	protected void handleInputStream(InputStream inputStream)
	{
		try {
			ByteArrayOutputStream buffer = new ByteArrayOutputStream();
			byte bytes[] = new byte[4096];
			int bytesRead = -1;
			while ((bytesRead = inputStream.read(bytes, 0, bytes.length)) != -1) {
			  buffer.write(bytes, 0, bytesRead);
			}
			buffer.flush();
			final byte[] allBytes = buffer.toByteArray(); 
			// decodeByteArray returns null for bytes it cannot decode. That null is turned into an
			// exception just below so it takes the requestFailed path.
			final Bitmap bitmap = BitmapFactory.decodeByteArray(allBytes, 0, allBytes.length);
			if (bitmap == null) {
				throw new Exception("No bitmap loaded " + getURL().toString());
			}
			Dispatch.async(new Dispatch.DispatchHandler() {
				@Override
				public void implementation() {
					// The raw bytes travel with the bitmap so a caller can store the encoded image
					// without re-encoding the bitmap.
					BitmapRequest.this.getDelegate().requestFinishedWithBitmap(BitmapRequest.this, bitmap, allBytes);
				}
			});			
		}
		catch (final Exception e) {
			Dispatch.async(new Dispatch.DispatchHandler() {
				@Override
				public void implementation() {
					BitmapRequest.this.getDelegate().requestFailed(BitmapRequest.this, e);
				}
			});
		}
		
	}
	
	public interface Delegate extends Request.Delegate
	{
		public void requestFinishedWithBitmap(BitmapRequest request, Bitmap bitmap, byte[] bytes);
	}
}
