package com.sollabex.sollabex;

import com.sollabex.sollabex.data.models.APIObject;

import java.net.URL;

public class API {
	public static URL URLForPath(String path) {
		// The path is appended as given, so a leading slash would produce a double slash.
		return APIObject.URLForString("https://api.catalog.example/v1/" + path);
	}
}
