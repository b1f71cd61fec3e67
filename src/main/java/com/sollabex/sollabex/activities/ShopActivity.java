/*
 * Shop browsing screen. A SlideOutView wraps the product list together with a category source list
 * driven by ShopAdapter. Choosing a source row changes the adapter's stack of indexes. The screen
 * then loads the ShopCategoryList for the adapter's current URL in trending order and shows it.
 * Title clicks, Back and swipes open or close the slide-out, and its toggle callback keeps the
 * topbar triangle in step. The screen starts on the top-level shop list with the slide-out
 * expanded.
 */
package com.sollabex.sollabex.activities;

import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.activities.base.ColumnRemoteListActivity;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.adapters.ShopAdapter;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.unowned.products.ShopCategoryList;
import com.sollabex.sollabex.data.lists.unowned.products.ShopCategoryOrder;
import com.sollabex.sollabex.views.SlideOutView;
import com.sollabex.sollabex.views.topbar.TopbarPrimaryView;

public class ShopActivity extends ColumnRemoteListActivity implements AdapterView.OnItemClickListener, SlideOutView.Listener {
	
	private SlideOutView slideOutView;

	@Override
	protected void onInitialize(Bundle savedInstanceState) {
		super.onInitialize(savedInstanceState);
		
		// Matches the slide-out, which preparePrimaryView sets expanded without animation.
		this.getTopbarActivityView().getTopbarView().getPrimaryView().setTriangleExpanded(true);
		
		ShopCategoryList list = ShopCategoryList.getOrCreate(API.URLForPath("shop.json").toString(), ShopCategoryOrder.TrendingScore, SharedSession.get());
		this.setRemoteList(list);
	}
	
	@Override
	public void onBackPressed() {
		// When the slide-out is open, Back closes it instead of leaving the screen.
		if (slideOutView.isExpanded()) {
			this.performActionForTitleClick();
		} else {
			super.onBackPressed();
		}
	}
	
	@Override
	protected TopbarActivity.ItemType[] getTopbarItemTypes() {
		return new TopbarActivity.ItemType[] {
			TopbarActivity.ItemType.Menu,
			TopbarActivity.ItemType.StoreExplorer
		};
	}

	@Override
	protected View preparePrimaryView(ListView listView) {
		slideOutView = new SlideOutView(this, listView, this);
		slideOutView.setExpanded(true);
		slideOutView.setListener(this);
		slideOutView.getSourceList().setAdapter(new ShopAdapter());
		
		return slideOutView;
	}
	
	@Override
	public void performActionForTitleClick() {
		super.performActionForTitleClick();
		
		slideOutView.setExpandedWithAnimation(!slideOutView.isExpanded());
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
		if (parent == slideOutView.getSourceList()) {
			
			ShopAdapter sourceAdapter = (ShopAdapter) parent.getAdapter();
			
			int indexCount = sourceAdapter.getIndexCount();
			// The first indexCount rows are levels already chosen, row indexCount is a toggle row
			// when any level is chosen, and later rows are children. Example with indexCount 2:
			// position 0 pops 2 (back to the top), position 2 toggles, position 5 pushes 5 - 2 - 1
			// = 2. With indexCount 0, position 3 pushes 3.
			if (position < indexCount) {
				sourceAdapter.popIndexes(indexCount - position);
				this.updateRemoteList();
			} else if (position == indexCount && indexCount > 0) {
				performActionForTitleClick();
			} else {
				sourceAdapter.pushIndex(position - indexCount - (indexCount == 0 ? 0 : 1));
				this.updateRemoteList();
			}
		}
		
	}
	
	private void updateRemoteList() {
		ShopAdapter sourceAdapter = (ShopAdapter) slideOutView.getSourceList().getAdapter();
		// The list comes from the adapter's current URL, so it must be rebuilt after every push or
		// pop.
		ShopCategoryList list = ShopCategoryList.getOrCreate(sourceAdapter.getCurrentURL(), ShopCategoryOrder.TrendingScore, SharedSession.get());
		this.setRemoteList(list);
	}
	
	@Override
	protected void swipeLeftAction() {
		// Swipe left only closes and swipe right only opens, so a swipe that matches the current
		// state does nothing.
		if (slideOutView.isExpanded()) {
			performActionForTitleClick();
		}
	}
	
	@Override
	protected void swipeRightAction() {
		if (!slideOutView.isExpanded()) {
			performActionForTitleClick();
		}
	}
	
	@Override
	protected boolean includeTriangle() {
		return true;
	}

	@Override
	public void slideOutViewToggled(SlideOutView view, boolean expanded, boolean animated) {
		
		TopbarPrimaryView topbarPrimaryView = this.getTopbarActivityView().getTopbarView().getPrimaryView();
		// Mirrors the slide-out's state on the topbar triangle, animating only when the toggle was
		// animated.
		if (animated) {
			topbarPrimaryView.setTriangleExpandedWithAnimation(expanded);
		} else {
			topbarPrimaryView.setTriangleExpanded(expanded);
		}
	}
}
