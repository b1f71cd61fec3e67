/*
 * A plain value object for a category, built from JSON or directly, holding a name, a URL string
 * and two colour hex strings; it is not cached or shared the way APIObject models are.
 */
package com.sollabex.sollabex.data.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Category {
	private String name; // name
	private String URLString; // url
	private String colorHex; // text_color
	private String borderColorHex; // border_color

	public Category(JSONObject JSON) throws JSONException {
		// All four keys are required; if any is missing, getString throws JSONException.
		this(JSON.getString("name"), JSON.getString("url"), JSON.getString("text_color"), JSON.getString("border_color"));
	}

	public Category(String name, String URLString, String colorHex, String borderColorHex) {
		this.name = name;
		this.URLString = URLString;
		this.colorHex = colorHex;
		this.borderColorHex = borderColorHex;
	}

	public String getName() {
		return name;
	}

	public String getURLString() {
		return URLString;
	}

	public String getColorHex() {
		return colorHex;
	}

	public String getBorderColorHex() {
		return borderColorHex;
	}

    @Override
    public String toString() {
        // Appends the name to Object's default class-and-hash text.
        return super.toString() + " " + name;
    }

}
