/*
 * Reads a response body fully into a byte array and hands it to the delegate through
 * Dispatch.async, or passes any read error to requestFailed the same way.
 */
package com.sollabex.sollabex.http;

import com.sollabex.sollabex.utility.Dispatch;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.URL;

public class DataRequest extends Request
{
	public DataRequest(URL URL, Method method) 
    {
        super(URL, method);
    }
    
	public DataRequest(URL URL, Method method, Delegate delegate) 
    {
        super(URL, method, delegate);
    }
	
	@Override
	public Delegate getDelegate() {
		return (Delegate)super.getDelegate();
	}
	
	@Override
	protected void handleInputStream(InputStream inputStream) 
	{
		final Delegate delegate = getDelegate();
		// With no delegate set, the stream is left unread and nothing is reported; Request's run
		// still disconnects afterwards.
		if (delegate == null) {
			return ;
		}
		ByteArrayOutputStream buffer = new ByteArrayOutputStream();
		byte bytes[] = new byte[4096];
		try {
			int bytesRead = -1;
			// Copies in chunks of up to 4096 bytes until read returns -1 at end of stream; a
			// 10000-byte body might come as reads of 4096, 4096 and 1808 bytes.
			while ((bytesRead = inputStream.read(bytes, 0, bytes.length)) != -1) {
			  buffer.write(bytes, 0, bytesRead);
			}
			buffer.flush();
			final byte[] allBytes = buffer.toByteArray();		
			Dispatch.async(new Dispatch.DispatchHandler() {
				@Override
				public void implementation() {
					delegate.requestFinishedWithData(DataRequest.this, allBytes);
				}
			});
		}
		catch (final Exception e) { 
			Dispatch.async(new Dispatch.DispatchHandler() {
				@Override 
				public void implementation() {
					delegate.requestFailed(DataRequest.this, e);
				}
			});
		}
	}
	
	public interface Delegate extends Request.Delegate
	{
		public void requestFinishedWithData(DataRequest request, byte[] data);
	}
}
