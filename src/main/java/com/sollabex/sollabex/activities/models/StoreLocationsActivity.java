/*
 * Shows a store's locations as markers on an embedded map centred on the device's position. A
 * network location update creates the store's location list around that point once. The list's
 * delegate callbacks then add one marker per loaded location. Tapping a marker's info window opens
 * directions in the maps app. The marker-to-location map links the markers back to their
 * locations, and each activity lifecycle call is forwarded to the map view.
 */
package com.sollabex.sollabex.activities.models;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Bundle;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollabex.sollabex.activities.base.TopbarActivity;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.unowned.StoreLocations;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.data.models.StoreLocation;

import java.util.HashMap;
import java.util.Locale;

public class StoreLocationsActivity extends TopbarActivity implements GoogleMap.OnInfoWindowClickListener, LocationListener, RemoteList.Delegate
{
	private Store store;
	private StoreLocations locations;

	/**
	 * Keys are marker ids from the map and values are store location identifiers. The map is
	 * filled in addMarker and read in onInfoWindowClick.
	 */
	private HashMap<String, String> markerIDsToLocationIDs = new HashMap<String, String>();

	private MapView mapView;
  private LocationManager locationManager;

	@Override
	protected void onInitialize(Bundle savedInstanceState)
	{
		String storeIdentifier = getIntent().getStringExtra(EXTRA_STORE_IDENTIFIER);
		// The store is set before super.onInitialize, and the title and the later location query
		// both read it.
		store = Store.cachedObject(Store.class, storeIdentifier, SharedSession.get());

		super.onInitialize(savedInstanceState);

		setTitle(store.getName());

    mapView = new MapView(this, new GoogleMapOptions());
		// MapView needs onCreate with the saved state before its map is used. The lifecycle
		// overrides below forward the rest of the calls.
		mapView.onCreate(savedInstanceState);
		mapView.getMap().setMyLocationEnabled(true);
		mapView.getMap().setOnInfoWindowClickListener(this);
		setPrimaryView(mapView);

		locationManager = (LocationManager)getSystemService(Context.LOCATION_SERVICE);
		// Uses the network provider, with updates no more often than every 60000 ms or 250 m. Only
		// the first fix is used.
		locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 60000, 250, this);
	}

	@Override
	protected void onResume()
	{
		super.onResume();

		mapView.onResume();
	}

	@Override
	protected void onPause()
	{
		super.onPause();

		mapView.onPause();
	}

	@Override
	protected void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);

		mapView.onSaveInstanceState(outState);
	}

	@Override
	public void onLowMemory()
	{
		super.onLowMemory();

		mapView.onLowMemory();
	}

	@Override
	protected void onDestroy()
	{
		// Once the list exists, updates were already removed in onLocationChanged, so only the
		// delegate is dropped. Before that, the still-registered location listener is removed
		// instead.
		if (locations != null) locations.removeDelegate(this);
    else locationManager.removeUpdates(this);

		mapView.onDestroy();

		super.onDestroy();
	}

	@Override
	protected void swipeRightAction() {}

	@Override
	protected void swipeLeftAction() {}

	@Override
	public void remoteListStartedRefreshing(RemoteList list) {}

	@Override
	public void remoteListLoadedNextPage(RemoteList list, int addedItemCount)
	{
		// The newly loaded items are the last addedItemCount entries. For example, a size of 12
		// after adding 5 walks indexes 7 to 11.
		for (int i = locations.size() - addedItemCount; i < locations.size(); i++)
		{
      addMarker((StoreLocation)locations.get(i));
		}
	}

	@Override
	public void remoteListRefreshed(RemoteList list, int addedItemCount) {}

	@Override
	public void remoteListEncounteredExceptionLoadingNextPage(RemoteList list, Throwable e) {}

	@Override
	public void remoteListEncounteredExceptionRefreshing(RemoteList list, Throwable e) {}

  @Override
  public void remoteListRemovedItems(RemoteList remoteList, APIObject[] items) {}

  private void addMarker(StoreLocation location)
  {
    LatLng position = new LatLng(location.getLatitude(), location.getLongitude());

    MarkerOptions markerOptions = new MarkerOptions()
      .position(position)
      .title(location.getName())
      .snippet(location.getStreet())
      .draggable(false);

    // Remember which store location each marker belongs to for info window clicks
    String markerID = mapView.getMap().addMarker(markerOptions).getId();
    String locationIdentifier = location.getIdentifier();
    markerIDsToLocationIDs.put(markerID, locationIdentifier);
  }

	@Override
	public void onLocationChanged(Location location)
	{
    if (locations == null)
    {
      // The null check makes this run only on the first fix. The list is built around that fix's
      // coordinates.
      locations = StoreLocations.storeLocations(store, location.getLatitude(), location.getLongitude(), 20000.0);
      locations.addDelegate(this);
      // The delegate is attached before loading so the page that arrives reaches
      // remoteListLoadedNextPage.
      locations.loadNextPage();

      // This adds markers for items the list already holds, and later pages come in through the
      // delegate callback.
      for (int i = 0; i < locations.size(); i++)
      {
        addMarker((StoreLocation)locations.get(i));
      }

      // Updates stop after the first fix, which onDestroy relies on when locations is set.
      locationManager.removeUpdates(this);

      LatLng latLng = new LatLng(location.getLatitude(), location.getLongitude());
      int zoom = 7;
      CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(latLng, zoom);

      mapView.getMap().moveCamera(cameraUpdate);
    }
	}
 
	@Override
	public void onStatusChanged(String provider, int status, Bundle extras) {}
     
	@Override
	public void onProviderEnabled(String provider) {}
     
	@Override
	public void onProviderDisabled(String provider) {}

	@Override
	public void onInfoWindowClick(Marker marker)
	{
    String markerID = marker.getId();
    String locationIdentifier = markerIDsToLocationIDs.get(markerID);

    // The identifier is null for markers not recorded by addMarker, and clicks on those are
    // ignored.
    if (locationIdentifier != null)
    {
      StoreLocation storeLocation = StoreLocation.cachedObject(StoreLocation.class, locationIdentifier, SharedSession.get());

      // Locale.US keeps a period as the decimal mark in the coordinates whatever the device
      // locale, giving 52.5 rather than 52,5.
      String mapsURL = String.format(Locale.US, "http://maps.google.com/maps?f=d&daddr=%f,%f", storeLocation.getLatitude(), storeLocation.getLongitude());
      Uri mapsURI = Uri.parse(mapsURL);
      Intent intent = new Intent(Intent.ACTION_VIEW, mapsURI);
      // The intent targets the maps app component directly, with daddr carrying the destination
      // coordinates.
      intent.setComponent(new ComponentName("com.google.android.apps.maps", "com.google.android.maps.MapsActivity"));
      startActivity(intent);
    }
	}
}
