/*
 * Adds nothing to JSONRequest: both constructors pass straight through, so it parses and reports
 * JSON identically.
 */
package com.sollabex.sollabex.http;

import java.net.URL;

public class CheckedJSONRequest extends JSONRequest {

	public CheckedJSONRequest(URL URL, Method method) 
    {
        super(URL, method);
    }
    
    public CheckedJSONRequest(URL URL, Method method, JSONRequest.Delegate delegate) 
    {
        super(URL, method, delegate);
    }
}
