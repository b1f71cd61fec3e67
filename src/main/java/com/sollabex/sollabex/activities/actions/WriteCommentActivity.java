/*
 * Posts a new comment on a collection or product and closes once that item's comment list has
 * reloaded. onInitialize reads the identifier and path extras, picks the matching comment list and
 * registers as its delegate. A Check tap disables the text field and POSTs the text. Success sets
 * finishUponRefresh and refreshes the list, and the next load callback, whether it reports success
 * or an exception, finishes the activity. Failure shows an error dialog and re-enables the field
 * so the user can retry.
 */
package com.sollabex.sollabex.activities.actions;

import android.os.Bundle;
import android.util.Log;
import android.widget.EditText;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.owned.models.collection.CollectionComments;
import com.sollabex.sollabex.data.lists.owned.models.product.ProductComments;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.http.CheckedJSONRequest;
import com.sollabex.sollabex.http.JSONRequest;
import com.sollabex.sollabex.http.Method;
import com.sollabex.sollabex.http.Request;
import com.sollabex.sollabex.utility.ErrorDialog;

import java.net.URL;

import org.json.JSONObject;

public class WriteCommentActivity extends WriteActivity implements JSONRequest.Delegate, RemoteList.Delegate {

    public static final String IDENTIFIER = "com.sollabex.WriteCommentActivity.IDENTIFIER";
    public static final String PATH =       "com.sollabex.WriteCommentActivity.PATH";

    private String identifier;
    private String path;
    /**
     * Holds the running POST; it is cleared to null when the request succeeds or fails.
     */
    private CheckedJSONRequest commentRequest;

    private RemoteList comments;

    /**
     * Set only after a successful POST, so list loads that happen before posting leave the screen
     * open.
     */
    private boolean finishUponRefresh = false;

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        identifier = getIntent().getStringExtra(IDENTIFIER);
        path =       getIntent().getStringExtra(PATH);
        super.onInitialize(savedInstanceState);

        // Only the exact path "collections" selects collection comments, and any other value falls
        // through to product comments. If the PATH extra is missing, path is null and this call
        // throws.
        if (path.equals("collections")) {
            comments = CollectionComments.commentsForCollectionIdentifierInSession(identifier, SharedSession.get());
        } else {
            comments = ProductComments.commentsForProductIdentifierInSession(identifier, SharedSession.get());
        }
        // The delegate is removed in onDestroy, so the list's callbacks reach this activity only
        // while it is alive.
        comments.addDelegate(this);
    }

    @Override
    protected void onDestroy() {
        comments.removeDelegate(this);
        super.onDestroy();
    }

    @Override
    protected String closeDialogMessage() {
        return "Discard comment?";
    }

    @Override
    public void performActionForTopbarItemType(TopbarActivity.ItemType itemType) {
        if (itemType == TopbarActivity.ItemType.Check) {
            EditText editText = getWriteActivityView().getEditText();
            // Empty text sends nothing. The field stays disabled while the request runs and is
            // re-enabled only on failure, so a tap while it is disabled sends nothing either.
            if (editText.isEnabled() && editText.getText().length() > 0) {
                editText.setEnabled(false);
                // For path "collections" and identifier "42", this resolves
                // "collections/42/comments.json" through API.URLForPath.
                URL url = API.URLForPath(String.format("%s/%s/comments.json", path, identifier));
                commentRequest = new CheckedJSONRequest(url, Method.POST, this);
                // This needs a session already set in SharedSession, for example one that
                // BaseActivity restored from preferences.
                commentRequest.setParameter("access_token", SharedSession.get().getAccessToken());
                commentRequest.setParameter("text", editText.getText().toString());
                commentRequest.start();
            }
        }
        else {
            super.performActionForTopbarItemType(itemType);
        }
    }

    @Override
    public void requestFinishedWithJSON(JSONRequest request, JSONObject JSON) {
        commentRequest = null;
        // The flag is set before refresh() so that whichever callback reports the refresh's
        // outcome closes the screen.
        finishUponRefresh = true;
        comments.refresh();
    }

    @Override
    public void requestFailed(Request request, Throwable throwable) {
        // The activity stays open; re-enabling the field below lets the same text be sent again.
        ErrorDialog.show(throwable.getLocalizedMessage(), this);
        getWriteActivityView().getEditText().setEnabled(true);
        commentRequest = null;
        Log.d("Sollabex", "Error", throwable);
    }

    @Override
    public void remoteListStartedRefreshing(RemoteList remoteList) {
    }

    @Override
    public void remoteListLoadedNextPage(RemoteList remoteList, int count) {
        // Each load callback, including the exception ones below, finishes the activity once a
        // comment has been posted, so a failed refresh still closes it.
        if (finishUponRefresh) {
            finish();
        }
    }

    @Override
    public void remoteListRefreshed(RemoteList remoteList, int count) {
        if (finishUponRefresh) {
            finish();
        }
    }

    @Override
    public void remoteListEncounteredExceptionLoadingNextPage(RemoteList remoteList, Throwable exception) {
        if (finishUponRefresh) {
            finish();
        }
    }

    @Override
    public void remoteListEncounteredExceptionRefreshing(RemoteList remoteList, Throwable exception) {
        if (finishUponRefresh) {
            finish();
        }
    }

    @Override
    public void remoteListRemovedItems(RemoteList remoteList, APIObject[] items) {
    }
}
