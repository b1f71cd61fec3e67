/*
 * Shows a user's profile as a three-tab list screen of wants, owns and collections. Header, button
 * and description views sit above the list, and a share item sits in the top bar. The user comes
 * from the session cache when present; otherwise a JSON request fetches it and the interface is
 * built when the response arrives. Until then the user field is null, so tab labels fall back to
 * plain words, no lists are created and share actions are ignored. A failed request shows an alert
 * whose Retry button sends the request again.
 */
package com.sollabex.sollabex.activities.models;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.os.Bundle;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.activities.base.TabbedActivity;
import com.sollabex.sollabex.adapters.CollectionsAdapter;
import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.HasManyList;
import com.sollabex.sollabex.data.lists.owned.models.user.UserCollections;
import com.sollabex.sollabex.data.lists.owned.models.user.UserOwns;
import com.sollabex.sollabex.data.lists.owned.models.user.UserProducts;
import com.sollabex.sollabex.data.models.Session;
import com.sollabex.sollabex.data.models.User;
import com.sollabex.sollabex.http.CheckedJSONRequest;
import com.sollabex.sollabex.http.JSONRequest;
import com.sollabex.sollabex.http.Method;
import com.sollabex.sollabex.http.Request;
import com.sollabex.sollabex.views.user.UserButtonsView;
import com.sollabex.sollabex.views.user.UserDescriptionView;
import com.sollabex.sollabex.views.user.UserHeaderView;

import java.net.URL;

import org.json.JSONObject;

public class UserActivity extends TabbedActivity implements JSONRequest.Delegate, DialogInterface.OnClickListener
{
	private User user;
	private String userIdentifier;

	@Override
	protected void onInitialize(Bundle savedInstanceState)
	{
    // Here super runs before the user is known, which is why the overrides below check user for
    // null.
    super.onInitialize(savedInstanceState);

		userIdentifier = getIntent().getStringExtra(EXTRA_USER_IDENTIFIER);
		user = User.cachedObject(User.class, userIdentifier, SharedSession.get());

    if (user != null) updateInterfaceWithUser();
    else sendRequestForUserIdentifier();
	}

  private void sendRequestForUserIdentifier()
  {
    // The path is built from the raw identifier, so identifier 42 gives "users/42.json".
    URL url = API.URLForPath("users/"+userIdentifier+".json");
    CheckedJSONRequest jsonRequest = new CheckedJSONRequest(url, Method.GET, this);
    jsonRequest.start();
  }

  private void updateInterfaceWithUser()
  {
		setTitle("@" + user.getUsername());

    addHeaderViews();
  }

  @Override
  protected void addHeaderViews()
  {
    UserHeaderView userHeaderView = new UserHeaderView(this, user);
		getListView().addHeaderView(userHeaderView, null, false);

		UserButtonsView userButtonsView = new UserButtonsView(this);
    userButtonsView.setUser(user);
		getListView().addHeaderView(userButtonsView, null, false);

		UserDescriptionView userDescriptionView = new UserDescriptionView(this);
    userDescriptionView.setUser(user);
		getListView().addHeaderView(userDescriptionView, null, false);

    super.addHeaderViews();
  }

	@Override
	public void requestFinishedWithJSON(JSONRequest request, JSONObject JSON)
	{
    // The response's "user" entry becomes the User for this session, after which the title and
    // header views can be built.
    user = User.objectForJSONResponse(User.class, JSON, "user", SharedSession.get());

    updateInterfaceWithUser();
	}

	@Override
	public void requestFailed(Request request, Throwable exception)
	{
    // Both buttons share this activity as their listener, and onClick tells them apart by button.
    AlertDialog alert = new AlertDialog.Builder(this).create();
    alert.setTitle("Failed to load user");
    alert.setMessage(exception.getLocalizedMessage());
    alert.setButton(AlertDialog.BUTTON_POSITIVE, "Retry", this);
    alert.setButton(AlertDialog.BUTTON_NEGATIVE, "Cancel", this);
    alert.show();
	}

	@Override
	public void onClick(DialogInterface dialog, int which)
	{
    // Cancel does nothing, which leaves the screen without a title or header views.
    if (which == AlertDialog.BUTTON_POSITIVE) sendRequestForUserIdentifier();
	}

	@Override
	protected String[] getTabLabels()
	{
    String[] labels;

    // Each label drops the s only for a count of one: 1 gives "1 Want" and 3 gives "3 Wants".
    if (user != null)
    {
      int productCount = user.getProductCount();
      int ownsCount = user.getOwnsCount();
      int collectionCount = user.getCollectionCount();

      labels = new String[] {
        String.format("%d Want%s", productCount, (productCount == 1) ? "" : "s"),
        String.format("%d Own%s", ownsCount, (ownsCount == 1) ? "" : "s"),
        String.format("%d Collection%s", collectionCount, (collectionCount == 1) ? "" : "s"),
      };
    }
    else labels = new String[] { "Wants", "Owns", "Collections" };

    return labels;
	}

	@Override
	protected RemoteList remoteListAtIndex(int index)
	{
    HasManyList remoteList;

    // No list is returned before the user loads. Once loaded, the lists are built from the
    // identifier, not from the user object.
    if (user == null) remoteList = null;
    else
    {
      Session session = SharedSession.get();

      switch (index)
      {
        // Index 0 gives wants, index 1 gives owns, and any other index gives collections.
        case 0: remoteList = UserProducts.productsForUserIdentifierInSession(userIdentifier, session); break;
        case 1: remoteList = UserOwns.ownsForUserIdentifierInSession(userIdentifier, session); break;
        default: remoteList = UserCollections.collectionsForUserIdentifierInSession(userIdentifier, session); break;
      }
    }

		return remoteList;
	}

	@Override
	protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList remoteList)
	{
    RemoteListAdapter adapter;

    if (remoteList instanceof UserCollections) adapter = new CollectionsAdapter(remoteList);
    else adapter = super.remoteListAdapterForRemoteList(remoteList);

		return adapter;
	}

  @Override
  protected String emptyTextForRemoteList(RemoteList remoteList)
  {
    // Any list that is neither products nor owns is treated as collections.
    return (remoteList instanceof UserProducts) ? "No wants" : (remoteList instanceof UserOwns) ? "No owns" : "No collections";
  }

  @Override
  protected ItemType[] getTopbarItemTypes()
  {
    return new ItemType[] { ItemType.Menu, ItemType.Share };
  }

  @Override
  public void performActionForTopbarItemType(ItemType itemType)
  {
    // Share names the user, so it waits until the user has loaded.
    if (user != null) super.performActionForTopbarItemType(itemType);
  }

  @Override
  protected String getShareBody()
  {
    // Both share texts read user, so they depend on the null check in
    // performActionForTopbarItemType.
    return "https://sollabex.com/"+user.getUsername();
  }

  @Override
  protected String getShareTitle()
  {
    return user.getDisplayName()+" on Sollabex";
  }
}
