/*
 * An abstract list screen that shows one of several remote lists behind a row of tabs floating
 * over a single list view. TabbedActivityView stacks the list view and a TabbedView, while a blank
 * spacer is added to the list as a header so rows start below the tabs. On each scroll, the tabs'
 * vertical position follows the spacer's top, so they scroll away with the headers and then pin at
 * the top. preparePrimaryView must build this view before addHeaderViews or progressViewHeight
 * run, since both use it without a null check. Subclasses supply the lists and labels per tab
 * index.
 */
package com.sollabex.sollabex.activities.base;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.views.tabs.TabbedView;

public abstract class TabbedActivity extends ColumnRemoteListActivity
        implements TabbedView.OnClickListener  {

    private TabbedActivityView tabbedActivityView;

    @Override
    protected void onInitialize(Bundle extras) {
        super.onInitialize(extras);
        getListView().setOverScrollMode(View.OVER_SCROLL_NEVER);
    }

    @Override
    protected void addHeaderViews() {
        super.addHeaderViews();
        // The spacer goes in as a header with no data that is not selectable, so it only reserves
        // the band the floating tabs cover; the list for the tab chosen in preparePrimaryView is
        // then loaded.
        getListView().addHeaderView(tabbedActivityView.getTabSpacer(), null, false);
        setRemoteList(remoteListAtIndex(tabbedActivityView.getTabbedView().getSelected()));
        updateTabLabels();
    }

    protected void updateTabLabels() {
        tabbedActivityView.getTabbedView().setLabels(getTabLabels());
    }

    @Override
    protected View preparePrimaryView(ListView listView) {

        tabbedActivityView = new TabbedActivityView(this, listView);
        tabbedActivityView.getTabbedView().setOnClickHandler(this);
        // Starts on the tab that the intent names, if any.
        tabbedActivityView.getTabbedView().setSelected(getIntent().getIntExtra(EXTRA_SELECTED_TAB, 0));
        return tabbedActivityView;
    }

    @Override
    public void tabbedViewItemClicked(int position) {

        tabbedActivityView.getTabbedView().setSelected(position);
        RemoteList remoteList = remoteListAtIndex(getSelectedTabIndex());
        // Clicking the current tab again, or a tab that maps to the same list object, keeps the
        // scroll position as it is.
        if (remoteList != getRemoteList()) {

            ListView listView = getListView();
            // Position and pixel offset are read before setRemoteList, because swapping the list
            // changes the rows below the headers.
            int firstVisiblePosition = listView.getFirstVisiblePosition();
            View topChild = listView.getChildAt(0);
            int offset = topChild.getTop();
            setRemoteList(remoteList);
            int headerViewCount = listView.getHeaderViewsCount();
            // headerViewCount - 1 is the last header, the spacer when nothing is added after it.
            // With 3 headers, a first visible row of 1 is restored at its old offset; a first
            // visible row of 5 jumps to header 2, so the new list starts just under the tabs.
            if (firstVisiblePosition < headerViewCount - 1) {
                listView.setSelectionFromTop(firstVisiblePosition, offset);
            }
            else {
                listView.setSelection(headerViewCount - 1);
            }
        }
    }

    public int getSelectedTabIndex() {

        return tabbedActivityView.getTabbedView().getSelected();
    }

    public void updateRemoteList() {

        setRemoteList(remoteListAtIndex(getSelectedTabIndex()));
    }

    @Override
    protected int progressViewHeight() {
        // The tabs cover the spacer's band, so its height is taken off the progress area.
        return super.progressViewHeight() - tabbedActivityView.tabSpacer.getHeight();
    }

    @Override
    protected void listViewScrollHook() {
        super.listViewScrollHook();
        // Null until preparePrimaryView has built the view.
        if (tabbedActivityView != null) {
            View tabSpacer = tabbedActivityView.getTabSpacer();
            if (tabSpacer.getParent() != null) {
                // While the spacer is attached the tabs follow its top; max(0, …) pins them at the
                // top once the spacer scrolls above it.
                tabbedActivityView.setTabY(Math.max(0, tabbedActivityView.getTabSpacer().getTop()));
            }
            else {
                int position = getListView().getFirstVisiblePosition();
                int headerCount = getListView().getHeaderViewsCount();
                // A detached spacer lies off screen. If a header above it is first visible, it is
                // below the screen, so the tabs go to the bottom edge, out of view; otherwise it
                // has scrolled past and the tabs stay pinned at 0.
                if (position - headerCount < 0) {
                    tabbedActivityView.setTabY(tabbedActivityView.getHeight());
                }
                else {
                    tabbedActivityView.setTabY(0);
                }
            }
        }
    }

    protected abstract RemoteList remoteListAtIndex(int remoteListIndex);
    protected abstract String[] getTabLabels();

    /**
     * Holds the list view and the tabs as children; the spacer is not a child here, it lives
     * inside the list as a header.
     */
    private class TabbedActivityView extends ViewGroup {

        private ListView listView;
        private TabbedView tabbedView;
        private View tabSpacer;
        private int tabY = 0;

        private TabbedActivityView(Context context, ListView listView) {
            super(context);

            this.listView = listView;
            addView(listView);

            tabbedView = new TabbedView(context, getTabLabels());
            addView(tabbedView);

            tabSpacer = new View(context);

        }

        @Override
        protected void onMeasure(int widthSpec, int heightSpec) {
            // The tabs are measured at their natural height, while the list gets the full size.
            tabbedView.measure(widthSpec, MeasureSpec.makeMeasureSpec(0, MeasureSpec.UNSPECIFIED));
            listView.measure(widthSpec, heightSpec);
            setMeasuredDimension(MeasureSpec.getSize(widthSpec),
                    MeasureSpec.getSize(heightSpec));

            // The spacer is slightly shorter than the tabs, so list content overlaps the tabs'
            // bottom edge by a small scaled margin.
            tabSpacer.setMinimumHeight(tabbedView.getMeasuredHeight() - Metrics.scale(6));
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {

            int width = getWidth();
            int height = getHeight();
            listView.layout(0, 0, width, height);
            tabbedView.layout(0, tabY, width, tabY + tabbedView.getMeasuredHeight());
        }

        public TabbedView getTabbedView() {
            return tabbedView;
        }

        public View getTabSpacer() {
            return tabSpacer;
        }

        public int getTabY() {
            return tabY;
        }

        public void setTabY(int tabY) {
            this.tabY = tabY;
            // Lays out the tabs directly instead of requesting a layout, so they can move on every
            // scroll without a full layout pass.
            tabbedView.layout(0, tabY, getWidth(), tabbedView.getMeasuredHeight() + tabY);
        }

    }
}
