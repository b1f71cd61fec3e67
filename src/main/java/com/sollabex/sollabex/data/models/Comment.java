/*
 * A comment with its plain text and author; the author is resolved from nested JSON through the
 * shared cache with the comment's session.
 */
package com.sollabex.sollabex.data.models;

import org.json.JSONException;
import org.json.JSONObject;

public class Comment extends APIObject {

	private String text; // plain_text
	private User user; // user

	@Override
	protected void loadDataFromJSON(JSONObject JSON) throws JSONException {
		super.loadDataFromJSON(JSON);
		text = JSON.getString("plain_text");
		user = objectForJSONObject(User.class, JSON.getJSONObject("user"), getSession());
	}

	public String getText() {
		return text;
	}

	public User getUser() {
		return user;
	}

}
