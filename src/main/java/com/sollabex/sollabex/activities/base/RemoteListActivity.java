/*
 * Hosts a ListView bound to a RemoteList and handles paging, the footer state and scroll tracking.
 * onInitialize builds the list, lets subclasses wrap it through preparePrimaryView and adds a
 * footer. setRemoteList detaches the old list and installs an adapter from the subclass. It then
 * loads the first page or refreshes, and registers as delegate. Scrolling near the end loads the
 * next page unless the previous page load failed. The list's delegate callbacks and size changes
 * feed updateFooterViewState, which picks one of four footer modes. An error is cleared by the
 * footer's retry or by setting a new list.
 */
package com.sollabex.sollabex.activities.base;

import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.AbsListView;
import android.widget.ListView;

import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.views.FooterView;
import com.sollabex.sollabex.views.OnSizeChangedListener;
import com.sollabex.sollabex.views.ProgressView;
import com.sollabex.sollabex.views.SizeChangedListView;
import com.sollabex.sollabex.views.topbar.TopbarView;

public abstract class RemoteListActivity extends TopbarActivity implements FooterView.Listener, OnSizeChangedListener, RemoteList.Delegate {

    /**
     * -1 makes the first scroll report always differ, so listViewScrollHook runs once when the
     * list first shows rows.
     */
    private int firstVisibleItem = -1;
    private int firstVisibleItemY = 0;

    private FooterView footerView;
    private SizeChangedListView listView;
    /**
     * The error from the last page load. While it is set, scrolling does not load more and the
     * footer shows an error.
     */
    private Throwable nextPageException;
    private RemoteList remoteList;
    private boolean shouldAutomaticallyRefreshRemoteList = true;

    @Override
    protected void onInitialize(Bundle savedInstanceState) {
        super.onInitialize(savedInstanceState);
        listView = new SizeChangedListView(this);
        listView.setCacheColorHint(Color.TRANSPARENT);
        listView.setVerticalFadingEdgeEnabled(false);
        listView.setDividerHeight(0);
        listView.setVerticalScrollBarEnabled(false);
        listView.setOnSizeChangedListener(this);
        // Subclasses may return a view that wraps the list; whatever is returned becomes the
        // primary view.
        View primaryView = preparePrimaryView(listView);
        setPrimaryView(primaryView);

        footerView = new FooterView(this);
        footerView.setListener(this);
        // The footer is not selectable and is added before setRemoteList sets any adapter; older
        // Android versions required footers to be added before setAdapter.
        listView.addFooterView(footerView, null, false);

        listView.setOnScrollListener(new AbsListView.OnScrollListener() {

            @Override
            public void onScrollStateChanged(AbsListView absListView, int state) {
            }

            @Override
            public void onScroll(AbsListView absListView, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

                RemoteList remoteList = getRemoteList();
                // The total count includes the footer. With first 10, visible 5 and total 16, 15
                // >= 15, so the next page is requested.
                if (remoteList != null && (firstVisibleItem + visibleItemCount >= totalItemCount - 1) && !remoteList.isLoadingNextPage()) {
                    if (remoteList.hasNextPage()) {
                        // A stored error stops automatic retries on every scroll; only the
                        // footer's retry clears it.
                        if (nextPageException == null) {
                            remoteList.loadNextPage();
                        }
                    }
                }

                if (absListView.getChildCount() > 0) {
                    View firstChild = absListView.getChildAt(0);
                    int firstVisibleItemY = firstChild.getTop();

                    // The hook runs only when the first visible row or its top offset changes, not
                    // on every onScroll call.
                    if (firstVisibleItem != RemoteListActivity.this.firstVisibleItem || firstVisibleItemY != RemoteListActivity.this.firstVisibleItemY) {
                        RemoteListActivity.this.firstVisibleItem = firstVisibleItem;
                        RemoteListActivity.this.firstVisibleItemY = firstVisibleItemY;

                        listViewScrollHook();
                    }
                }
            }
        });
    }

    protected View preparePrimaryView(ListView listView) {
        return listView;
    }

    @Override
    protected void onDestroy() {
        if (remoteList != null) {
            remoteList.removeDelegate(this);
        }
        super.onDestroy();
    }

    // override
    protected void listViewScrollHook() {
        // collapse menu
        TopbarView topbarView = getTopbarActivityView().getTopbarView();
        // Scrolling collapses an open topbar menu.
        if (topbarView.isShowingMenu()) {
            topbarView.swapViews();
        }
    }

    // SIZE CHANGED LISTENER
    @Override
    public void onViewSizeChanged(View view, int width, int height) {
        // The footer height depends on the list height, so a resize updates the footer.
        updateFooterViewState();
    }

    protected int progressViewHeight() {
        // Used so that an empty or loading list has a footer that fills the whole visible list.
        return listView.getHeight();
    }

    // REMOTE LIST
    public ListView getListView() {
        return listView;
    }

    public boolean shouldAutomaticallyRefreshRemoteList() {
        return shouldAutomaticallyRefreshRemoteList;
    }

    public void setShouldAutomaticallyRefreshRemoteList(boolean shouldAutomaticallyRefreshRemoteList) {
        this.shouldAutomaticallyRefreshRemoteList = shouldAutomaticallyRefreshRemoteList;
    }

    public RemoteList getRemoteList() {
        return remoteList;
    }

    public void setRemoteList(RemoteList remoteList) {
        // Detaches from the old list so its callbacks stop updating this activity.
        if (this.remoteList != null) {
            this.remoteList.removeDelegate(this);
        }
        // An error from the previous list must not block paging of the new one.
        nextPageException = null;
        this.remoteList = remoteList;
        if (remoteList != null) {
            footerView.setEmptyText(emptyTextForRemoteList(remoteList));
            listView.setAdapter(remoteListAdapterForRemoteList(remoteList));
            // An empty list loads its first page; a list that already holds items is refreshed
            // only if automatic refresh is enabled.
            if (remoteList.size() == 0) {
                remoteList.loadNextPage();
            } else if (shouldAutomaticallyRefreshRemoteList) {
                remoteList.refresh();
            }
            remoteList.addDelegate(this);
        } else {
            listView.setAdapter(null);
        }
        updateFooterViewState();
    }

    protected void addHeaderViews() {
    }

    protected abstract RemoteListAdapter remoteListAdapterForRemoteList(RemoteList remoteList);

    protected boolean shouldShowProgressView() {
        // The spinner is shown only while more pages exist and no page load has failed.
        return remoteList != null && remoteList.hasNextPage() && nextPageException == null;
    }

    private void updateFooterViewState() {
        boolean shouldShowProgress = shouldShowProgressView();
        if (shouldShowProgress) {
            footerView.setMode(FooterView.Mode.PROGRESS);
            // For the first page, the spinner fills the list height at size 40. Once items exist,
            // it sits in a footer 80 units high, passed through Metrics.scale, at the standard
            // size.
            if (remoteList.size() == 0) {
                footerView.setMinimumHeight(progressViewHeight());
                footerView.setProgressSize(40);
            } else {
                footerView.setMinimumHeight(Metrics.scale(80));
                footerView.setProgressSize(ProgressView.PROGRESS_SIZE);
            }
        } else if (nextPageException != null) {
            footerView.setMode(FooterView.Mode.ERROR);
        } else if (remoteList == null) {
            footerView.setMode(FooterView.Mode.PADDING);
            footerView.setMinimumHeight(progressViewHeight());
        } else if (remoteList.size() == 0) {
            footerView.setMode(FooterView.Mode.EMPTY);
            footerView.setMinimumHeight(progressViewHeight());
        } else {
            footerView.setMode(FooterView.Mode.PADDING);
            footerView.setMinimumHeight(Metrics.scale(footerHeight()));
        }
    }

    @Override
    public void footerViewRetryTapped(FooterView footerView) {
        // Clearing the error first makes shouldShowProgressView true, so the footer switches to
        // the spinner. remoteList is non-null here, because ERROR mode needs an error, which only
        // a set list can report.
        nextPageException = null;
        remoteList.loadNextPage();
        updateFooterViewState();
    }

    // OVERRIDE
    protected String emptyTextForRemoteList(RemoteList remoteList) {
        return "Nothing";
    }

    // OVERRIDE
    protected int footerHeight() {
        return 20;
    }

    @Override
    public void remoteListStartedRefreshing(RemoteList remoteList) {
    }

    @Override
    public void remoteListLoadedNextPage(RemoteList remoteList, int itemsAdded) {
        updateFooterViewState();
    }

    @Override
    public void remoteListRefreshed(RemoteList remoteList, int itemsAdded) {
        updateFooterViewState();
    }

    @Override
    public void remoteListEncounteredExceptionLoadingNextPage(RemoteList remoteList, Throwable exception) {
        // Stored so that scrolling stops auto-loading and the footer switches to its retry state.
        nextPageException = exception;
        updateFooterViewState();
    }

    @Override
    public void remoteListEncounteredExceptionRefreshing(RemoteList remoteList, Throwable exception) {
    }

    @Override
    public void remoteListRemovedItems(RemoteList remoteList, APIObject[] items) {
        updateFooterViewState();
    }
}
