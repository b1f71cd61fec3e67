/*
 * Extends the product grid so each row also gets one X-icon flag per slot. The flags come from an
 * XStateHelper supplied by the caller, consulted after the base class has filled the row.
 */
package com.sollabex.sollabex.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.views.ProductGridRowView;

public class ColumnXAdapter extends ColumnAdapter {
	public ColumnXAdapter(RemoteList remoteList, ProductGridRowView.Delegate gridRowViewDelegate, ListView listView, XStateHelper xStateHelper) {
		super(remoteList, gridRowViewDelegate);
		this.xStateHelper = xStateHelper;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		ProductGridRowView rowView = (ProductGridRowView)super.getView(position, v, viewGroup);

		Product[] products = rowView.getProducts();
		boolean[] showingXIcons = new boolean[products.length];

		// The flag array has one entry per slot of the row's product array, so the helper is asked
		// about every slot, including empty trailing ones.
		for (int i = 0; i < showingXIcons.length; ++i) {
			showingXIcons[i] = xStateHelper.shouldShowXForProduct(products[i]);
		}

		rowView.setShowingXIcons(showingXIcons);

		return rowView;
	}

	private XStateHelper xStateHelper;

	public interface XStateHelper {
		public boolean shouldShowXForProduct(Product product);
	}
}
