// Stand-in for Google Maps v2's MarkerOptions, which is not served here.
package com.google.android.gms.maps.model;

public class MarkerOptions {

    String title;
    String snippet;

    public MarkerOptions position(LatLng position) {
        return this;
    }

    public MarkerOptions title(String title) {
        this.title = title;
        return this;
    }

    public MarkerOptions snippet(String snippet) {
        this.snippet = snippet;
        return this;
    }

    public MarkerOptions draggable(boolean draggable) {
        return this;
    }
}
