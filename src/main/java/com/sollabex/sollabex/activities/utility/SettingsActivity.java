/*
 * Shows the session user's profile in a scrolling column of rows. If the user cached under the
 * session's identifier already has a username, the rows are built at once. Otherwise GET
 * users/me.json is sent and the rows are built from its "user" object. Each edited row sends its
 * parameter and value with the access token, and only a successful answer applies the value to the
 * User through the matching setter. Log Out wipes the stored preferences and the session,
 * broadcasts the logout action and opens the shop as the root screen.
 */
package com.sollabex.sollabex.activities.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ScrollView;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.activities.ShopActivity;
import com.sollabex.sollabex.activities.base.LogoutBroadcastActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.http.CheckedJSONRequest;
import com.sollabex.sollabex.http.JSONRequest;
import com.sollabex.sollabex.http.Method;
import com.sollabex.sollabex.http.Request;
import com.sollabex.sollabex.utility.ErrorDialog;
import com.sollabex.sollabex.utility.Prefs;
import com.sollabex.sollabex.views.settings.SettingsSingleLineView;
import com.sollabex.sollabex.views.settings.SettingsTextView;

import org.json.JSONObject;

/**
 * The session user's editable profile fields and Log Out. Each edit is sent with PUT
 * users/me.json and then set on the user, so the profile shows it.
 */
public class SettingsActivity extends TopbarActivity implements SettingsTextView.OnEditListener, JSONRequest.Delegate, View.OnClickListener {

	private User user;
	private LinearLayout rows;

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		super.onInitialize(savedInstanceState);
		setTitle("Settings");

		rows = new LinearLayout(this);
		rows.setOrientation(LinearLayout.VERTICAL);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(rows);
		setPrimaryView(scrollView);

		// The session is used without a null check, so this screen needs a signed-in session.
		Session session = SharedSession.get();
		user = User.cachedObject(User.class, session.getUserIdentifier(), session);
		// A cached user without a username is treated as incomplete and fetched again.
		if (user != null && user.getUsername() != null) {
			addRows();
		} else {
			CheckedJSONRequest request = new CheckedJSONRequest(API.URLForPath("users/me.json"), Method.GET, this);
			request.setParameter("access_token", session.getAccessToken());
			request.start();
		}
	}

	private void addRows() {
		// A missing website is shown as an empty string; the other fields are passed as they are.
		String website = user.getWebsite() == null ? "" : user.getWebsite().toString();
		// The fourth argument is the API parameter name that comes back in settingsTextViewEdited.
		rows.addView(new SettingsTextView(this, "Name", user.getName(), "name", this));
		rows.addView(new SettingsTextView(this, "Location", user.getLocation(), "location", this));
		rows.addView(new SettingsTextView(this, "Website", website, "url", this));
		rows.addView(new SettingsTextView(this, "About", user.getDescription(), "description", this));
		rows.addView(new SettingsSingleLineView(this, "Log Out", this));
	}

	@Override
	public void settingsTextViewEdited(SettingsTextView view, final String parameter, final String value) {
		// Each edit gets its own delegate that captures parameter and value, so the activity's own
		// callbacks serve only the initial load.
		CheckedJSONRequest request = new CheckedJSONRequest(API.URLForPath("users/me.json"), Method.PUT, new JSONRequest.Delegate() {
			@Override
			public void requestFinishedWithJSON(JSONRequest request, JSONObject JSON) {
				// A parameter that matches none of the four names leaves the User unchanged.
				if (parameter.equals("name")) {
					user.setName(value);
				} else if (parameter.equals("location")) {
					user.setLocation(value);
				} else if (parameter.equals("url")) {
					user.setWebsite(APIObject.URLForString(value));
				} else if (parameter.equals("description")) {
					user.setDescription(value);
				}
			}

			@Override
			public void requestFailed(Request request, Throwable throwable) {
				ErrorDialog.show("Could not save your profile.", SettingsActivity.this);
			}
		});
		request.setParameter("access_token", SharedSession.get().getAccessToken());
		request.setParameter(parameter, value);
		request.start();
	}

	// Loading the session user when it is not cached.
	@Override
	public void requestFinishedWithJSON(JSONRequest request, JSONObject JSON) {
		// When no user is produced, no rows are added and no dialog is shown.
		user = User.objectForJSONResponse(User.class, JSON, "user", SharedSession.get());
		if (user != null) {
			addRows();
		}
	}

	@Override
	public void requestFailed(Request request, Throwable throwable) {
		ErrorDialog.show("Could not load your profile.", this);
	}

	// Log Out.
	@Override
	public void onClick(View v) {
		// clear removes every key in the preferences file, not only the three that sign-in writes.
		getSharedPreferences(Prefs.SOLLABEX_PREFERENCES, Context.MODE_PRIVATE).edit().clear().commit();
		SharedSession.setSession(null);
		sendBroadcast(new Intent(LogoutBroadcastActivity.LOGOUT_ACTION));
		Intent intent = new Intent(this, ShopActivity.class);
		intent.putExtra(EXTRA_MAIN_NAV_TYPE, MAIN_NAV_TYPE_SHOP);
		intent.putExtra(EXTRA_IS_ROOT, true);
		startActivity(intent);
		finish();
	}
}
