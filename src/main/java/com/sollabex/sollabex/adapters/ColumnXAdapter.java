package com.sollabex.sollabex.adapters;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.models.Product;
import com.sollabex.sollabex.views.ProductGridRowView;

/**
 * Product grid rows that also get a per-slot flag saying whether to show an X icon.
 */
public class ColumnXAdapter extends ColumnAdapter {
	public ColumnXAdapter(RemoteList remoteList, ProductGridRowView.Delegate gridRowViewDelegate, ListView listView, XStateHelper xh) {
		super(remoteList, gridRowViewDelegate);
		xStateHelper = xh;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		ProductGridRowView pgrv = (ProductGridRowView)super.getView(position, v, viewGroup);

		Product[] pp = pgrv.getProducts();
		// One flag per slot. Empty slots pass null to the helper, so shouldShowXForProduct has to
		// accept null.
		boolean[] b = new boolean[pp.length];

		for (int i = 0; i < b.length; ++i) {
			b[i] = xStateHelper.shouldShowXForProduct(pp[i]);
		}

		pgrv.setShowingXIcons(b);

		return pgrv;
	}

	private XStateHelper xStateHelper;

	public interface XStateHelper {
		public boolean shouldShowXForProduct(Product product);
	}
}
