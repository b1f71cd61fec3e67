/*
 * Groups the products of a RemoteList into rows of columnCount items so a one-column list can show
 * a grid. Each adapter position is one ProductGridRowView fed an array of products, and trailing
 * slots of a short last row are left null. Changing the column count re-runs layout through
 * notifyDataSetChanged.
 */
package com.sollabex.sollabex.adapters;

import android.view.View;
import android.view.ViewGroup;

import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.views.ProductGridRowView;

public class ColumnAdapter extends RemoteListAdapter {
	public ColumnAdapter(RemoteList remoteList, ProductGridRowView.Delegate gridRowViewDelegate) {
		super(remoteList);

		this.gridRowViewDelegate = gridRowViewDelegate;
	}

	public ColumnAdapter(RemoteList remoteList, ProductGridRowView.Delegate gridRowViewDelegate, int columnCount) {
		super(remoteList);

		this.gridRowViewDelegate = gridRowViewDelegate;
		this.columnCount = columnCount;
	}

	public static int columnCountForWidth(int width) {
		// Converts pixels to density-independent units and allows one column per 180 of them,
		// never fewer than two; e.g. 1080 px at density 3 gives 360 / 180 = 2 columns.
		return Math.max(2, (int)((float)width / Metrics.get().getDensity() / 180f));
	}

	public int getColumnCount() {
		return columnCount;
	}

	public void setColumnCount(int columnCount) {
		this.columnCount = columnCount;
		this.notifyDataSetChanged();
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		if (v == null) {
			v = new ProductGridRowView(viewGroup.getContext());
		}

		((ProductGridRowView)v).setDelegate(gridRowViewDelegate);
		((ProductGridRowView)v).setProducts(getItem(position));
		return v;
	}

	@Override
	public Product[] getItem(int position) {
		Product[] products = new Product[columnCount];

		for (int i = 0; i < columnCount; ++i) {
			// Row-major mapping: with 3 columns, row 2 covers list indices 6, 7 and 8.
			int index = position * columnCount + i;
			if (index < getRemoteList().size()) {
				products[i] = (Product)getRemoteList().get(index);
			}
			else {
				products[i] = null;
			}
		}

		return products;
	}

	@Override
	public int getCount() {
		// Rounds up so a partial last row still appears: 7 products in 3 columns give 3 rows.
		return getRemoteList() != null ? (int)Math.ceil((double)getRemoteList().size() / columnCount) : 0;
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public boolean hasStableIds() {
		return false;
	}

	private int columnCount = 2;
	private ProductGridRowView.Delegate gridRowViewDelegate;
}
