/*
 * Parses the asset once in the constructor and falls back to an empty tree on any error. The
 * indexes list is a stack of child positions, one per level below the root; pushIndex and
 * popIndexes change it and refresh the list. With indexes [2, 0] there are three path rows: the
 * root, its child 2, and that node's child 0, which is the current category. The current
 * category's children follow. getCurrentURL uses the current node's path, or shop.json when the
 * node has none.
 */
package com.sollabex.sollabex.adapters;

import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.sollabex.sollabex.API;
import com.sollabex.sollabex.SollabexApplication;
import com.sollabex.sollabex.views.shop.GradientView;
import com.sollabex.sollabex.views.shop.ShopGradientView;

import java.io.InputStream;
import java.util.ArrayList;
import java.util.Scanner;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The shop's category tree, read from the shop.json asset (nodes with "name", "text_color", the
 * API "path" of their products and "children"). Rows are the pushed path from the root, then,
 * once a category is chosen, the current category, then its children.
 */
public class ShopAdapter extends BaseAdapter implements ListAdapter {

	private JSONObject root;
	private ArrayList<Integer> indexes = new ArrayList<Integer>();

	public ShopAdapter() {
		super();
		try {
			InputStream stream = SollabexApplication.getApplication().getAssets().open("shop.json");
			// The \A delimiter makes the whole stream one token; an empty file throws and lands in
			// the catch.
			root = new JSONObject(new Scanner(stream, "UTF-8").useDelimiter("\\A").next());
			stream.close();
		} catch (Exception e) {
			Log.d("Sollabex", "Failed to load the shop categories", e);
			root = new JSONObject();
		}
	}

	public int getIndexCount() {
		return indexes.size();
	}

	public void pushIndex(int index) {
		indexes.add(index);
		notifyDataSetChanged();
	}

	public void popIndexes(int count) {
		// Removes at most count entries and stops once the stack is empty, so popIndexes(5) on two
		// indexes just clears them.
		for (int i = 0; i < count && !indexes.isEmpty(); i++) {
			indexes.remove(indexes.size() - 1);
		}
		notifyDataSetChanged();
	}

	public String getCurrentURL() {
		return API.URLForPath(nodeAtDepth(indexes.size()).optString("path", "shop.json")).toString();
	}

	/**
	 * Follows the first depth indexes from the root; a depth of 0 returns the root itself.
	 */
	private JSONObject nodeAtDepth(int depth) {
		JSONObject node = root;
		for (int i = 0; i < depth; i++) {
			node = children(node).optJSONObject(indexes.get(i));
		}
		return node;
	}

	private static JSONArray children(JSONObject node) {
		JSONArray children = node.optJSONArray("children");
		// A node without children counts as a leaf with no child rows.
		return children == null ? new JSONArray() : children;
	}

	private int pathRowCount() {
		// The current category gets a row of its own once one is chosen.
		return indexes.isEmpty() ? 0 : indexes.size() + 1;
	}

	@Override
	public int getCount() {
		return pathRowCount() + children(nodeAtDepth(indexes.size())).length();
	}

	@Override
	public Object getItem(int position) {
		if (position < pathRowCount()) {
			return nodeAtDepth(position);
		}
		return children(nodeAtDepth(indexes.size())).optJSONObject(position - pathRowCount());
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		if (v == null) {
			v = new ShopGradientView(viewGroup.getContext());
		}
		ShopGradientView view = (ShopGradientView) v;
		view.setStructure((JSONObject) getItem(position));
		// Ancestor rows are dark with gray text. The current-category row is colored with white
		// text. Child rows are dark with colored text.
		if (position < indexes.size()) {
			view.setBackgroundDrawMode(GradientView.BackgroundDrawMode.DARK);
			view.setTextDrawMode(GradientView.TextDrawMode.GRAY);
		} else if (position < pathRowCount()) {
			view.setBackgroundDrawMode(GradientView.BackgroundDrawMode.COLOR);
			view.setTextDrawMode(GradientView.TextDrawMode.WHITE);
		} else {
			view.setBackgroundDrawMode(GradientView.BackgroundDrawMode.DARK);
			view.setTextDrawMode(GradientView.TextDrawMode.COLOR);
		}
		return view;
	}
}
