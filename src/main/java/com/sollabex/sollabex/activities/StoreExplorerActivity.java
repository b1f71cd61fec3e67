/*
 * Shows stores on a Google map and in a list, with a slide-out source list that picks what to
 * show. That choice is held in selectedIndex and is either trending stores or stores around a
 * point. The point is the current network location or a location from the source adapter. For a
 * point, a LocationResults list is loaded: each of its items becomes a map marker, and a proxied
 * stores list built from it fills the main list. Marker ids are mapped to store ids so that
 * tapping an info window opens StoreActivity. The map height and layout style are recomputed
 * whenever the view size or the selection changes.
 */
package com.sollabex.sollabex.activities;

import android.content.Intent;
import android.content.res.Configuration;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ListView;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;
import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.GoogleMapOptions;
import com.google.android.gms.maps.MapView;
import com.google.android.gms.maps.MapsInitializer;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sollabex.sollabex.activities.base.RemoteListActivity;
import com.sollabex.sollabex.activities.models.StoreActivity;
import com.sollabex.sollabex.adapters.RemoteListAdapter;
import com.sollabex.sollabex.adapters.StoreExplorerAdapter;
import com.sollabex.sollabex.adapters.StoresAdapter;
import com.sollabex.sollabex.auth.SharedSession;
import com.sollabex.sollabex.data.lists.ProxyRemoteList;
import com.sollabex.sollabex.data.lists.RemoteList;
import com.sollabex.sollabex.data.lists.proxied.ProxiedStoresFromLocations;
import com.sollabex.sollabex.data.lists.unowned.LocationResults;
import com.sollabex.sollabex.data.lists.unowned.stores.TrendingStores;
import com.sollabex.sollabex.data.models.APIObject;
import com.sollabex.sollabex.data.models.Store;
import com.sollabex.sollabex.data.models.StoreLocation;
import com.sollabex.sollabex.utility.Dispatch;
import com.sollabex.sollabex.utility.Metrics;
import com.sollabex.sollabex.views.SlideOutView;
import com.sollabex.sollabex.views.StoreExplorerView;
import com.sollabex.sollabex.views.shop.StoreExplorerGradientView;
import com.sollabex.sollabex.views.topbar.TopbarPrimaryView;
import com.sollabex.sollabex.views.topbar.TopbarView;

import java.util.HashMap;

public class StoreExplorerActivity extends RemoteListActivity implements AdapterView.OnItemClickListener, LocationListener, TopbarView.Listener, RemoteList.Delegate, GoogleMap.OnInfoWindowClickListener, SlideOutView.Listener {

    private View paddingView;
    private MapView mapView;

    private StoreExplorerView storeExplorerView;
    private SlideOutView slideOutView;

    /**
     * Filled by addMarker and read by onInfoWindowClick; cleared together with the map's markers
     * in clearLocationResults, so it holds ids only for markers currently on the map.
     */
    private HashMap<String, String> markerIDsToStoreIDs = new HashMap<String, String>();
    private LocationManager locationManager;

    // 0 = Trending; 1 = Nearby (current location); 2+ = locations from the source list adapter
    private int selectedIndex = 1;
    /**
     * Last fix received while Nearby was selected, reused when Nearby is picked again; stays null
     * until the first fix arrives.
     */
    private Location foundLocation;
    /**
     * Current location list, or null in trending mode and before the first fix; the activity is
     * registered as its delegate while it is non-null.
     */
    private LocationResults locationResults;

    @Override
    protected void onInitialize(Bundle savedInstanceState) {

        // A failure to initialize maps is only logged, and setup continues.
        try {

            MapsInitializer.initialize(this);

        }

        catch (GooglePlayServicesNotAvailableException e) {

            Log.d("Sollabex", "Maps", e);

        }

        // mapView must exist before preparePrimaryView builds StoreExplorerView around it.
        mapView = new MapView(this, new GoogleMapOptions());
        // MapView needs the activity lifecycle forwarded to it; onResume, onPause,
        // onSaveInstanceState, onLowMemory and onDestroy below do the rest.
        mapView.onCreate(savedInstanceState);

        mapView.getMap().setMyLocationEnabled(true);
        mapView.getMap().setOnInfoWindowClickListener(this);

        // Starting camera at fixed coordinates and zoom 7; it is moved once a location's results
        // are set.
        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(40.7142, -74.0064), 7f);
        mapView.getMap().moveCamera(cameraUpdate);

        super.onInitialize(savedInstanceState);

        addHeaderViews();

        setTitle("Nearby");

        locationManager = (LocationManager) getSystemService(LOCATION_SERVICE);
        // Network updates arrive at most every 1000 * 60 * 1 = 60000 ms and after 250 m of
        // movement; they are removed again in onDestroy.
        locationManager.requestLocationUpdates(LocationManager.NETWORK_PROVIDER, 1000 * 60 * 1l, 250f, this);

    }

    @Override
    protected View preparePrimaryView(ListView listView) {

        StoreExplorerAdapter adapter = new StoreExplorerAdapter();
        // Index 1 matches the initial selectedIndex and the "Nearby" title.
        adapter.setSelectedIndex(1);

        storeExplorerView = new StoreExplorerView(this, mapView, listView);
        storeExplorerView.setOnSizeChangedListener(this);

        slideOutView = new SlideOutView(this, storeExplorerView, this);
        slideOutView.getSourceList().setChoiceMode(ListView.CHOICE_MODE_SINGLE);
        slideOutView.getSourceList().setAdapter(adapter);
        slideOutView.setListener(this);

        return slideOutView;

    }

    @Override
    protected void addHeaderViews() {

        super.addHeaderViews();

        // Empty header whose minimum height is set in onViewSizeChanged, so that in the vertical
        // layout the first real row sits below the map.
        paddingView = new View(this);
        getListView().addHeaderView(paddingView);

    }

    @Override
    protected void onResume() {

        super.onResume();

        mapView.onResume();

    }

    @Override
    protected void onPause() {

        super.onPause();

        mapView.onPause();

    }

    @Override
    protected void onSaveInstanceState(Bundle outState) {

        super.onSaveInstanceState(outState);

        mapView.onSaveInstanceState(outState);

    }

    @Override
    public void onLowMemory() {

        super.onLowMemory();

        mapView.onLowMemory();

    }

    @Override
    protected void onDestroy() {

        // The location listener and the LocationResults delegate are detached so no callbacks
        // reach the destroyed activity.
        mapView.onDestroy();
        locationManager.removeUpdates(this);

        if (locationResults != null) {
            locationResults.removeDelegate(this);
        }

        super.onDestroy();

    }

    @Override
    protected RemoteListAdapter remoteListAdapterForRemoteList(RemoteList remoteList) {
        return new StoresAdapter(remoteList);
    }

    @Override
    protected int progressViewHeight() {
        // Location modes use scale(80) * 1.5, the same value as the visible list strip in the
        // vertical layout.
        return selectedIndex == 0 ? super.progressViewHeight() : (int) (Metrics.scale(80) * 1.5);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {

        super.onConfigurationChanged(newConfig);

        // Reapplies the layout rules for the current size after rotation or other config changes.
        this.onViewSizeChanged(storeExplorerView, storeExplorerView.getWidth(), storeExplorerView.getHeight());

    }

    @Override
    public void performActionForTitleClick() {

        super.performActionForTitleClick();

        slideOutView.setExpandedWithAnimation(!slideOutView.isExpanded());

    }

    @Override
    protected void swipeLeftAction() {

        // Swiping left only closes an open source list; swiping right only opens a closed one.
        if (slideOutView.isExpanded()) {

            this.performActionForTitleClick();

        }

    }

    @Override
    protected void swipeRightAction() {

        if (!slideOutView.isExpanded()) {

            this.performActionForTitleClick();

        }

    }

    @Override
    protected void listViewScrollHook() {

        super.listViewScrollHook();

        // If the padding header is still the first visible child, the map follows its top as the
        // list scrolls; once it has scrolled out, the map is offset by its full height.
        View paddingView = getListView().getChildAt(0);

        if (paddingView != null) {

            if (paddingView == this.paddingView) {

                storeExplorerView.setScrollOffset(paddingView.getTop());

            }

            else {

                storeExplorerView.setScrollOffset(-storeExplorerView.getMapHeight());

            }

        }

    }

    @Override
    public void onViewSizeChanged(View view, final int width, final int height) {

        if (view == storeExplorerView) {

            // The layout update is queued through Dispatch.async rather than applied inside the
            // size callback.
            Dispatch.async(new Dispatch.DispatchHandler() {

                @Override
                public void implementation() {

                    // Trending shows no map, so there is no padding and the list fills the view.
                    if (selectedIndex == 0) {

                        paddingView.setMinimumHeight(0);

                        storeExplorerView.setMapHeight(0);
                        storeExplorerView.setLayoutStyle(StoreExplorerView.LayoutStyle.LIST_ONLY);

                    }

                    else if (storeExplorerView.getWidth() < Metrics.scale(800)) {

                        // Narrow view: the map takes all but a bottom strip for the list; e.g.
                        // height 1000 and maxHeight 120 give listY 880, so the padding header is
                        // 880 tall.
                        int maxHeight = (int) (Metrics.scale(80) * 1.5);

                        int listY = height - maxHeight;

                        paddingView.setMinimumHeight(listY);

                        storeExplorerView.setMapHeight(listY);
                        storeExplorerView.setLayoutStyle(StoreExplorerView.LayoutStyle.VERTICAL);

                    }

                    else {

                        // Wide view: map and list sit side by side, so no padding is needed.
                        paddingView.setMinimumHeight(0);

                        storeExplorerView.setMapHeight(0);
                        storeExplorerView.setLayoutStyle(StoreExplorerView.LayoutStyle.HORIZONTAL);

                    }

                }

            });

        }

        else {

            // Size changes of other views go to the base handling.
            super.onViewSizeChanged(view, width, height);

        }

    }

    // First, remove all elements associated with the old location
    // Then, create a new location results and all components associated to it

    private void clearLocationResults() {

        mapView.getMap().clear();
        markerIDsToStoreIDs.clear();

        if (locationResults != null) {
            locationResults.removeDelegate(this);
        }

        locationResults = null;

    }

    private void setLocationResultsWithLocation(Location location) {

        clearLocationResults();

        // Only items already in the list get markers here, possibly none; later pages add theirs
        // through remoteListLoadedNextPage.
        locationResults = LocationResults.locationResults(location.getLatitude(), location.getLongitude(), 40000d, SharedSession.get());
        locationResults.addDelegate(this);

        for (int i = 0; i < locationResults.size(); i++) {

            StoreLocation storeLocation = (StoreLocation)locationResults.get(i);
            addMarker(storeLocation);

        }

        // The main list shows stores derived from the location results rather than the locations
        // themselves.
        ProxyRemoteList remoteList = ProxyRemoteList.proxiedRemoteList(ProxiedStoresFromLocations.class, locationResults);
        setRemoteList(remoteList);

        CameraUpdate cameraUpdate = CameraUpdateFactory.newLatLngZoom(new LatLng(location.getLatitude(), location.getLongitude()), 10f);
        mapView.getMap().moveCamera(cameraUpdate);

    }

    // Adds a marker to the mapView, and ties the marker ID to the Store ID, such that the activity
    // can be started if the infowindow of the marker is clicked.

    private void addMarker(StoreLocation storeLocation) {

        Store store = storeLocation.getStore();
        int products = store.getProductCount();
        int followers = store.getFollowerCount();

        // Pluralizes each count, e.g. 1 product and 0 followers give "1 product, 0 followers".
        String snippet = String.format("%d product%s, %d follower%s", products, products == 1 ? "" : "s", followers, followers == 1 ? "" : "s");
        MarkerOptions options = new MarkerOptions().position(new LatLng(storeLocation.getLatitude(), storeLocation.getLongitude())).title(storeLocation.getName()).snippet(snippet).draggable(false);

        Marker marker = mapView.getMap().addMarker(options);

        markerIDsToStoreIDs.put(marker.getId(), store.getIdentifier());

    }

    // Starts the Store activity for the store to which the marker that was clicked was bound

    @Override
    public void onInfoWindowClick(Marker marker) {

        // Null for a marker not added through addMarker, in which case the tap is ignored.
        String storeIdentifier = markerIDsToStoreIDs.get(marker.getId());

        if (storeIdentifier != null) {

            Intent intent = new Intent(this, StoreActivity.class);
            intent.putExtra(EXTRA_STORE_IDENTIFIER, storeIdentifier);

            startActivity(intent);

        }

    }

    @Override
    public void onLocationChanged(Location location) {

        // Fixes are neither shown nor stored unless Nearby is selected, so foundLocation keeps the
        // last fix taken in that mode.
        if(selectedIndex == 1) {

            foundLocation = location;
            setLocationResultsWithLocation(location);

        }

    }

    /**
     * Provider status and enable/disable events are not acted on.
     */
    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {


    }

    @Override
    public void onProviderEnabled(String provider) {


    }

    @Override
    public void onProviderDisabled(String provider) {


    }

    @Override
    public void remoteListLoadedNextPage(RemoteList remoteList, int itemsAdded) {

        // If the new page came from LocationResults, add markers for the new store locations

        if(remoteList == locationResults) {

            // The new items are the last itemsAdded entries; e.g. size 30 and itemsAdded 10 mark
            // indices 20 through 29.
            for(int i = locationResults.size() - itemsAdded; i < locationResults.size(); i++) {

                StoreLocation storeLocation = (StoreLocation)locationResults.get(i);
                addMarker(storeLocation);

            }

        }

        // Otherwise do the default thing

        else {

            super.remoteListLoadedNextPage(remoteList, itemsAdded);

        }

    }

    /**
     * Refreshes, load errors and removals do nothing here; markers change only on next-page loads
     * and when a new location is set.
     */
    @Override
    public void remoteListRefreshed(RemoteList remoteList, int itemsAdded) {
    }

    @Override
    public void remoteListEncounteredExceptionLoadingNextPage(RemoteList remoteList, Throwable e) {
    }

    @Override
    public void remoteListEncounteredExceptionRefreshing(RemoteList remoteList, Throwable e) {
    }

    @Override
    public void remoteListRemovedItems(RemoteList remoteList, APIObject[] removedItems) {
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

        // Any tap collapses the source list; tapping the already selected row does nothing more.
        slideOutView.setExpandedWithAnimation(false);

        if (selectedIndex != position) {

            ListView sourceList = slideOutView.getSourceList();

            int firstVisible = sourceList.getFirstVisiblePosition();
            int visibleCount = sourceList.getChildCount();

            // getChildAt counts from the first visible row, so position 5 with firstVisible 3 is
            // child 2; rows off screen have no view to update.
            if (selectedIndex >= firstVisible && selectedIndex < firstVisible + visibleCount) {

                StoreExplorerGradientView gradientView = (StoreExplorerGradientView) sourceList.getChildAt(selectedIndex - firstVisible);
                gradientView.setHighlighted(false);

            }

            selectedIndex = position;
            ((StoreExplorerAdapter) sourceList.getAdapter()).setSelectedIndex(selectedIndex);

            if (selectedIndex >= firstVisible && selectedIndex < firstVisible + visibleCount) {

                StoreExplorerGradientView gradientView = (StoreExplorerGradientView) sourceList.getChildAt(selectedIndex - firstVisible);
                gradientView.setHighlighted(true);

            }

            // The tapped row's adapter item becomes the top bar title.
            setTitle((CharSequence) slideOutView.getSourceList().getAdapter().getItem(position));

            switch (position) {

                case 0: {

                    // Switching to trending drops the markers and detaches the old location list
                    // before the new list is set.
                    clearLocationResults();
                    setRemoteList(TrendingStores.trendingStoresForSession(SharedSession.get()));
                    break;

                }

                case 1: {

                    // Without a fix yet, picking Nearby leaves the previous list in place.
                    if (foundLocation != null) {
                        setLocationResultsWithLocation(foundLocation);
                    }

                    break;

                }

                default: {

                    // Rows from 2 on map to adapter locations offset by 2, e.g. position 4 uses
                    // getLocation(2).
                    StoreExplorerAdapter adapter = (StoreExplorerAdapter) slideOutView.getSourceList().getAdapter();
                    setLocationResultsWithLocation(adapter.getLocation(position - 2));
                    break;

                }

            }

            // The layout depends on selectedIndex, so it is recomputed after every change of
            // selection.
            onViewSizeChanged(storeExplorerView, storeExplorerView.getWidth(), storeExplorerView.getHeight());

        }

    }

    @Override
    protected boolean includeTriangle() {
        // Shows the top bar triangle that slideOutViewToggled turns to match the source list.
        return true;
    }

    @Override
    public void slideOutViewToggled(SlideOutView slideOutView, boolean expanded, boolean animated) {

        // Mirrors the slide-out state onto the triangle, animating only when the slide-out itself
        // animated.
        TopbarPrimaryView topbarPrimaryView = getTopbarActivityView().getTopbarView().getPrimaryView();

        if (animated) {
            topbarPrimaryView.setTriangleExpandedWithAnimation(expanded);
        }

        else {
            topbarPrimaryView.setTriangleExpanded(expanded);
        }

    }

}
