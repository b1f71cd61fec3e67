// Stand-in for Google Maps v2's MapView, which is not served here: a pale panel that lists its
// map's markers as tappable labels. The lifecycle calls have nothing to do.
package com.google.android.gms.maps;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.widget.LinearLayout;
import android.widget.ScrollView;

public class MapView extends ScrollView {

    final LinearLayout markerList;
    private final GoogleMap map;

    public MapView(Context context, GoogleMapOptions options) {
        super(context);
        setBackgroundColor(Color.rgb(214, 230, 214));
        markerList = new LinearLayout(context);
        markerList.setOrientation(LinearLayout.VERTICAL);
        addView(markerList);
        map = new GoogleMap(this);
    }

    public GoogleMap getMap() {
        return map;
    }

    public void onCreate(Bundle savedInstanceState) {
    }

    public void onResume() {
    }

    public void onPause() {
    }

    public void onSaveInstanceState(Bundle outState) {
    }

    public void onLowMemory() {
    }

    public void onDestroy() {
    }
}
