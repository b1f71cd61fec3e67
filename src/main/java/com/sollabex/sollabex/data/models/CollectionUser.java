/*
 * A user's rights on a collection, loaded from JSON: the nested user is resolved through the
 * shared cache with this object's session, and the four permission flags are required booleans.
 */
package com.sollabex.sollabex.data.models;

import org.json.JSONException;
import org.json.JSONObject;

public class CollectionUser extends APIObject {

	private User user; // user
	private boolean canEdit; // can_edit
	private boolean canView; // can_view
	private boolean canDestroy; // can_destroy
	private boolean isOwner; // is_owner

	@Override
	protected void loadDataFromJSON(JSONObject JSON) throws JSONException {
		super.loadDataFromJSON(JSON);
		// Unlike Collection's creator, the user is resolved again on every load, so a newer
		// payload replaces it.
		user = objectForJSONObject(User.class, JSON.getJSONObject("user"), getSession());
		setCanDestroy(JSON.getBoolean("can_destroy"));
		setCanEdit(JSON.getBoolean("can_edit"));
		setCanView(JSON.getBoolean("can_view"));
		setIsOwner(JSON.getBoolean("is_owner"));
	}

	public User getUser() {
		return user;
	}

	public boolean canEdit() {
		return canEdit;
	}

	public boolean canView() {
		return canView;
	}

	public boolean canDestroy() {
		return canDestroy;
	}

	public boolean isOwner() {
		return isOwner;
	}

	private void setCanEdit(boolean canEdit) {
		this.canEdit = canEdit;
	}

	private void setCanView(boolean canView) {
		this.canView = canView;
	}

	private void setCanDestroy(boolean canDestroy) {
		this.canDestroy = canDestroy;
	}

	private void setIsOwner(boolean isOwner) {
		this.isOwner = isOwner;
	}

}
