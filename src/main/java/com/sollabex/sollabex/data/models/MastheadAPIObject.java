/*
 * Adds an optional masthead image and its pixel size to the base model, read from JSON once.
 */
package com.sollabex.sollabex.data.models;

import java.net.URL;

import org.json.JSONException;
import org.json.JSONObject;

public class MastheadAPIObject extends APIObject {

	private URL mastheadURL;
	private int mastheadWidth;
	private int mastheadHeight;
	
	@Override
	protected void loadDataFromJSON(JSONObject JSON) throws JSONException {
		super.loadDataFromJSON(JSON);
		// Loaded only while unset and only when "masthead" is present and not null; in that case
		// width and height are required, and a masthead without them throws JSONException.
		if (mastheadURL == null && !JSON.isNull("masthead")) {
			mastheadURL = URLForString(JSON.getString("masthead"));
			mastheadWidth = JSON.getInt("masthead_width");
			mastheadHeight = JSON.getInt("masthead_height");
		}
	}
	
	public URL getMastheadURL() {
		return mastheadURL;
	}

	public int getMastheadWidth() {
		return mastheadWidth;
	}

	public int getMastheadHeight() {
		return mastheadHeight;
	}

}
