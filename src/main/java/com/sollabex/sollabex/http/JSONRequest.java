/*
 * Parses a response body as one JSON object and reports it to the delegate through Dispatch.async,
 * while read or parse errors go to requestFailed instead. Subclasses can override
 * JSONObjectForInputStream to change how the body becomes a JSONObject.
 */
package com.sollabex.sollabex.http;

import com.sollabex.sollabex.utility.Dispatch;

import java.io.InputStream;
import java.net.URL;
import java.util.Scanner;

import org.json.JSONException;
import org.json.JSONObject;

public class JSONRequest extends Request
{
	public JSONRequest(URL URL, Method method) 
    {
        super(URL, method);
    }
    
    public JSONRequest(URL URL, Method method, Delegate delegate) 
    {
        super(URL, method, delegate);
    }
    
    protected JSONObject JSONObjectForInputStream(InputStream inputStream) throws JSONException 
	{
		// The \A delimiter matches only at the start of input, so next() returns the whole stream
		// as one UTF-8 string. An empty body makes next() throw NoSuchElementException, which the
		// catch in handleInputStream also reports as a failure.
		Scanner scanner = new Scanner(inputStream, "UTF-8").useDelimiter("\\A");
		return new JSONObject(scanner.next());
	}
	
	@Override
	public Delegate getDelegate() {
		return (Delegate)super.getDelegate();
	}
	
	@Override
	protected void handleInputStream(InputStream inputStream)
	{
		final Delegate delegate = getDelegate();
		if (delegate == null) {
			return ;
		}
		try {
			final JSONObject JSON = JSONObjectForInputStream(inputStream);
			if (JSON == null) {
				throw new Exception("No JSON loaded " + getURL().toString());
			}
			Dispatch.async(new Dispatch.DispatchHandler() {
				@Override
				public void implementation() {
					delegate.requestFinishedWithJSON(JSONRequest.this, JSON);	
				}
			});			
		}
		catch (final Exception e) {
			Dispatch.async(new Dispatch.DispatchHandler() {
				@Override
				public void implementation() {
					delegate.requestFailed(JSONRequest.this, e);
				}
			});
			return ;
		}
		
	}
	
	public interface Delegate extends Request.Delegate {
		public void requestFinishedWithJSON(JSONRequest request, JSONObject JSON);
	}
}
