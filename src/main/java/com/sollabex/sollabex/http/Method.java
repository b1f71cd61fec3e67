/*
 * HTTP verbs a Request can use; Request.stringForMethod maps each to its wire name.
 */
package com.sollabex.sollabex.http;

public enum Method
{
	GET,
	POST,
	PUT,
	DELETE
}
