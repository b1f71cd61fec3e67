/*
 * Base for HTTP requests that run on a shared thread pool and hand the response stream to a
 * subclass. start wraps one run in a Runnable: connectionForRequest builds the URL, sets the verb
 * and writes any form body, then the response stream goes to handleInputStream and the connection
 * is closed. Parameters live in a lazily created map; GET sends them in the query string, other
 * verbs in a form-encoded body. Connection and I/O failures reach the delegate's requestFailed
 * through Dispatch.async, while subclasses report their own results.
 */
package com.sollabex.sollabex.http;

import android.util.Log;

import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.utility.Dispatch;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public abstract class Request
{
    private Delegate delegate;
    private URL URL;
    private Method method;
    private HashMap<String, String> parameters;
    
    public Delegate getDelegate() {
		return delegate;
	}

	public void setDelegate(Delegate delegate) {
		this.delegate = delegate;
	}

    /**
     * Any value other than GET, POST and PUT, which here is only DELETE, maps to "DELETE".
     */
    static String stringForMethod(Method method)
    {
        switch (method)
        {
            case GET:
                return "GET";
            case POST:
                return "POST";
            case PUT:
                return "PUT";
            default:
            	return "DELETE";
        }
    }    
    
    /////////////////////////////////////////////////////////////////////////////////////
    
    private static ThreadPoolExecutor requestPool = null;
    
    private static ThreadPoolExecutor getThreadPoolExecutor() 
    {
    	if (requestPool == null)
    	{
    		// With an unbounded LinkedBlockingQueue the pool does not grow past its 20 core
    		// threads, and further requests wait in the queue in submission order.
    		requestPool = new ThreadPoolExecutor(20, 100, 
    				5, TimeUnit.SECONDS, 
    				new LinkedBlockingQueue<Runnable>());
    	}
    	return requestPool;
    }
    
    /////////////////////////////////////////////////////////////////////////////////////
	
	public URL getURL() { return this.URL; }
	public Method getMethod() { return this.method; }
	
	public Request(URL URL, Method method)
    {    	
        this.URL = URL;
        this.method = method;
    }
    
    public Request(URL URL, Method method, Delegate delegate)
    {
        this(URL, method);
        setDelegate(delegate);
    }
    
    public String getParameter(String name) 
    {
    	// Returns null both for an unset name and before any parameter has been set.
    	return parameters == null ? null : parameters.get(name);
    }
    
    public void setParameter(String name, String value)
    {
    	if (parameters == null) {
    		parameters = new HashMap<String, String>();
    	}
    	parameters.put(name, value);
    }
    
    public void setParameter(String name, int value) {
    	setParameter(name, String.valueOf(value));
    }
    
    public void setParameter(String name, double value) {
    	setParameter(name, String.valueOf(value));
    }
    
    public void setParameter(String name, boolean value) {
    	setParameter(name, String.valueOf(value));
    }
    
    /**
     * String.valueOf gives plain text, so 2.5 becomes "2.5", and a null Number is sent as the text
     * "null".
     */
    public void setParameter(String name, Number value) {
    	setParameter(name, String.valueOf(value));
    }
    
    /**
     * Percent-encodes as UTF-8 form data, so "a b&c" becomes "a+b%26c". It returns null, after
     * logging, only if UTF-8 is unsupported.
     */
    public static String URLEncode(String string) 
    {
    	String encoded = null;
    	try {
    		encoded = URLEncoder.encode(string, "UTF-8");
    	}
		catch(UnsupportedEncodingException e) {
			Log.d("Sollabex", "Encoding exception", e);			
		}
    	return encoded;
    }
    
    private String queryString()
    {
        String query = "";
        for (Map.Entry<String, String> parameter : parameters.entrySet())
        {
            String key = parameter.getKey();
            String value = parameter.getValue();
            // Each pair ends with '&' and the last one is cut below; {q: "a b", n: "2"} yields
            // "q=a+b&n=2", with pair order set by HashMap iteration.
            query += String.format("%s=%s&", URLEncode(key), URLEncode(value));            
        }
        query = query.substring(0, query.length() - 1);
        return query;
    }

	private URL URLForRequest()
    {
        URL url = this.URL;
        if (this.method == Method.GET && parameters != null)
        {
            String query = "?" + queryString();
            url = APIObject.URLForString(this.URL.toString() + query );
        }
        
        return url;
    }
    
    protected HttpURLConnection connectionForRequest()
    {
    	HttpURLConnection connection = null;
        try 
        {
        	URL url = URLForRequest();
            connection = (HttpURLConnection) url.openConnection();
            connection.setRequestMethod(stringForMethod(this.method));
            connection.setDefaultUseCaches(false);
            connection.setUseCaches(false);

            if (this.method != Method.GET && parameters != null) 
            {
                String query = queryString();
                // The query holds only URL-encoded ASCII, so its byte count equals its character
                // count whatever the default charset.
                byte[] postData       = query.getBytes();
                int    postDataLength = postData.length;

                connection.setDoOutput( true );
                connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                connection.setRequestProperty("Content-Length", Integer.toString(postDataLength));
                // Fixed-length mode streams the body without buffering it and expects exactly
                // postDataLength bytes to be written.
                connection.setFixedLengthStreamingMode(postDataLength);

                OutputStream outputStream = connection.getOutputStream();
                outputStream.write(postData);
                outputStream.close();
            }
        } 
        catch (IOException e) 
        {
        	Log.d("HTTP", e.getLocalizedMessage());
        	// A null return makes the runnable in start report an IOException instead of reading.
        	connection = null;
        }
        
        return connection;
    }
    
    private boolean cancelled = false;
    private Runnable runnable;
    
    protected abstract void handleInputStream(InputStream inputStream);
    
    public void start()
    {
    	// A second start while the runnable exists does nothing, so the same run is not submitted
    	// twice.
    	if (runnable == null) {
    		runnable = new Runnable() {
    			public void run()
    			{
    				HttpURLConnection connection = connectionForRequest();
    				try {
	    				// cancelled is checked only after connectionForRequest returns, so a
	    				// cancel during that step still skips reading the response.
	    				if (!cancelled) {
	    					// A failed connection is reported like any other I/O failure
	    					if (connection == null) {
	    						throw new IOException("No connection for " + getURL());
	    					}
	    					InputStream inputStream = connection.getInputStream();
	    					handleInputStream(inputStream);
	    				}
    				}
    				catch (final IOException e) {
    					Dispatch.async(new Dispatch.DispatchHandler() {
    	    				public void implementation() {
    	    					// delegate is read when the callback runs, so a delegate cleared
    	    					// with setDelegate(null) in the meantime gets nothing.
    	    					if (delegate != null) {
    	    						delegate.requestFailed(Request.this, e);
    	    					}
    	    				}
    	    			});
    				}
    				finally {
    					// Releases the response stream and the connection, read or not.
    					if (connection != null) {
    						connection.disconnect();
    					}
    				}
    			}
    		};
    		getThreadPoolExecutor().submit(runnable);
    	}
    }
    
    public void cancel()
    {
    	if (runnable != null) {
    		getThreadPoolExecutor().remove(runnable);
    		runnable = null;
    	}
    	// Setting the flag makes a run that has not yet reached its check skip the response.
    	cancelled = true;
    }
    
    public interface Delegate 
    {
        public void requestFailed(Request request, Throwable throwable);                
    }
}
