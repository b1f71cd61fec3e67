/*
 * Turns a fetched JSON array into Comment models that share this list's session. It extends
 * OwnedRemoteList rather than HasManyList, so it gets no path builder; the URL path comes from
 * subclasses such as CollectionComments.
 */
package com.sollabex.sollabex.data.lists.owned.models;

import com.sollabex.sollabex.data.lists.owned.OwnedRemoteList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Comment;

import org.json.JSONArray;
import org.json.JSONException;

public abstract class OwnedRemoteCommentList extends OwnedRemoteList {
	@Override
	protected String JSONArrayKey() {
		return "comments";
	}

	@Override
	protected APIObject[] parseJSONToObjects(JSONArray JSON) throws JSONException {
		int len = JSON.length();
		// One slot per JSON entry; an empty array gives an empty result.
		Comment[] comments = new Comment[len];

		for (int i = 0; i < len; i++) {
			// A non-object entry makes getJSONObject throw JSONException and no partial result is
			// returned.
			comments[i] = Comment.objectForJSONObject(Comment.class, JSON.getJSONObject(i), getSession());
		}

		return comments;
	}
}
