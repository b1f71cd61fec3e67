/*
 * Builds a form with a username field, a masked password field and a button whose tap posts a
 * password grant to oauth/token.json. Only one request runs at a time: the request field blocks
 * new starts, and both callbacks clear it. On success the token, username and numeric user id are
 * written to preferences and to SharedSession, and the logout broadcast is sent. The feed then
 * starts as the root screen and this one finishes.
 */
package com.sollabex.sollabex.activities.utility;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.activities.base.LogoutBroadcastActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.activities.feed.FeedActivity;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.http.CheckedJSONRequest;
import com.sollabex.sollabex.http.JSONRequest;
import com.sollabex.sollabex.http.Method;
import com.sollabex.sollabex.http.Request;
import com.sollabex.sollabex.utility.ErrorDialog;
import com.sollabex.sollabex.utility.Geometry;
import com.sollabex.sollabex.utility.Prefs;

import org.json.JSONObject;

/**
 * Sign-in form. A successful sign-in stores the session where BaseActivity restores it from and
 * opens the feed as the root screen.
 */
public class OAuthActivity extends TopbarActivity implements View.OnClickListener, JSONRequest.Delegate {

	private EditText usernameView;
	private EditText passwordView;
	private CheckedJSONRequest request;

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		super.onInitialize(savedInstanceState);
		setTitle("Sign In");

		LinearLayout form = new LinearLayout(this);
		form.setOrientation(LinearLayout.VERTICAL);
		int padding = Geometry.padding();
		form.setPadding(padding, padding, padding, padding);

		usernameView = new EditText(this);
		usernameView.setHint("Username");
		usernameView.setSingleLine(true);
		form.addView(usernameView);

		passwordView = new EditText(this);
		passwordView.setHint("Password");
		passwordView.setSingleLine(true);
		// The password variation only takes effect together with the text class bits, so both are
		// set.
		passwordView.setInputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_VARIATION_PASSWORD);
		form.addView(passwordView);

		Button signIn = new Button(this);
		signIn.setText("Sign In");
		signIn.setOnClickListener(this);
		form.addView(signIn);

		setPrimaryView(form);
	}

	@Override
	public void onClick(View v) {
		String username = usernameView.getText().toString();
		String password = passwordView.getText().toString();
		// A tap does nothing, and shows no message, while a request is in flight or when either
		// field is empty.
		if (request != null || username.length() == 0 || password.length() == 0) {
			return;
		}
		request = new CheckedJSONRequest(API.URLForPath("oauth/token.json"), Method.POST, this);
		request.setParameter("grant_type", "password");
		request.setParameter("username", username);
		request.setParameter("password", password);
		request.start();
	}

	@Override
	public void requestFinishedWithJSON(JSONRequest request, JSONObject JSON) {
		this.request = null;
		try {
			JSONObject response = JSON.getJSONObject("response");
			JSONObject user = response.getJSONObject("user");
			// The id is read as a number and turned into text, so an id of 42 becomes "42".
			Session session = new Session(response.getString("access_token"), user.getString("username"), String.valueOf(user.getLong("id")));

			// commit writes synchronously, so the stored session is saved before the next screen
			// is started.
			getSharedPreferences(Prefs.SOLLABEX_PREFERENCES, Context.MODE_PRIVATE).edit()
					.putString(Prefs.ACCESS_TOKEN, session.getAccessToken())
					.putString(Prefs.USERNAME, session.getUsername())
					.putString(Prefs.USER_IDENTIFIER, session.getUserIdentifier())
					.commit();
			SharedSession.setSession(session);

			// Log Out sends this same broadcast; here it goes out on sign-in, before the feed
			// opens.
			sendBroadcast(new Intent(LogoutBroadcastActivity.LOGOUT_ACTION));
			Intent intent = new Intent(this, FeedActivity.class);
			intent.putExtra(EXTRA_MAIN_NAV_TYPE, MAIN_NAV_TYPE_FEED);
			intent.putExtra(EXTRA_IS_ROOT, true);
			startActivity(intent);
			finish();
		} catch (Exception e) {
			// A missing key or any other exception while reading the answer ends in the same
			// wrong-credentials dialog as a failed request.
			requestFailed(request, e);
		}
	}

	@Override
	public void requestFailed(Request request, Throwable throwable) {
		this.request = null;
		ErrorDialog.show("Wrong username or password.", this);
	}
}
