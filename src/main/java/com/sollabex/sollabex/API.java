package com.sollabex.sollabex;

import com.sollabex.sollabex.data.models.APIObject;

import java.net.URL;

public class API {
	public static URL URLForPath(String path) {
		// The path is appended as given, so a leading slash would produce a double slash.
		// The system property sollabex.api.base, when set, replaces the base (runs against a local server).
		return APIObject.URLForString(System.getProperty("sollabex.api.base", "https://api.catalog.example/v1/") + path);
	}
}
