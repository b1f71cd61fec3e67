/*
 * Supplies a fixed menu of places: Trending and Nearby first, then a hard-coded list of cities
 * with coordinates, each drawn as a gradient text row. The caller records the chosen row through
 * setSelectedIndex, and getView highlights the row whose position matches it.
 */
package com.sollabex.sollabex.adapters;

import android.location.Location;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListAdapter;

import com.sollabex.sollabex.views.shop.GradientView;
import com.sollabex.sollabex.views.shop.StoreExplorerGradientView;

public class StoreExplorerAdapter extends BaseAdapter implements ListAdapter {
	public StoreExplorerAdapter() {
		super();
	}

	/**
	 * Takes an index into the city array, not an adapter position, so adapter position p maps to
	 * getLocation(p - 2); the string is recorded as the location's provider name.
	 */
	public Location getLocation(int position) {
		Location location = new Location("Sollabex");
		location.setLatitude(items[position].latitude);
		location.setLongitude(items[position].longitude);
		return location;
	}

	public int getSelectedIndex() {
		return selectedIndex;
	}

	public void setSelectedIndex(int selectedIndex) {
		this.selectedIndex = selectedIndex;
	}

	@Override
	public int getCount() {
		// Two fixed rows precede the cities, so nine cities give eleven rows.
		return items.length + 2;
	}

	@Override
	public Object getItem(int position) {
		// Positions 0 and 1 are the fixed entries; later positions subtract 2 to index the cities,
		// so position 2 is the first city.
		switch (position) {
			case 0:  return "Trending";
			case 1:  return "Nearby";
			default: return items[position-2].name;
		}
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View v, ViewGroup viewGroup) {
		if (v == null) {
			// White text mode is set only on creation, and recycled views keep it.
			v = new StoreExplorerGradientView(viewGroup.getContext());
			((StoreExplorerGradientView)v).setTextDrawMode(GradientView.TextDrawMode.WHITE);
		}

		((StoreExplorerGradientView)v).setText((CharSequence)getItem(position));
		((StoreExplorerGradientView)v).setHighlighted(position == selectedIndex);
		return v;
	}

	/**
	 * Starts at 0, highlighting Trending; setSelectedIndex does not refresh the list, so the
	 * caller must do that.
	 */
	private int selectedIndex;

	private Item[] items = new Item[] {
		new Item(40.714476284709, -74.005107879639, "New York"),
		new Item(37.77614225354, -122.42134094238, "San Francisco"),
		new Item(34.0522342,  -118.2436849, "Los Angeles"),
		new Item(30.267153, -97.7430608, "Austin"),
		new Item(42.3584308, -71.0597732, "Boston"),
		new Item(51.507887721028, -0.12737274169922, "London"),
		new Item(48.856614,  2.3522219, "Paris"),
		new Item(35.6894875, 139.6917064, "Tokyo"),
		new Item(-33.873651, 151.2068896, "Sydney"),
	};

	public class Item {
		public Item(double latitude, double longitude, String name) {
			this.latitude = latitude;
			this.longitude = longitude;
			this.name = name;
		}

		public double latitude;
		public double longitude;
		public String name;
	}
}
