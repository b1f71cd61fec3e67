// Stand-in for Google Maps v2's GoogleMap, which is not served here. It draws no map: it keeps the
// markers it is given and shows each in its MapView as a label whose tap reports to the
// info-window listener.
package com.google.android.gms.maps;

import android.view.View;
import android.widget.TextView;

import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;

public class GoogleMap {

    public interface OnInfoWindowClickListener {
        void onInfoWindowClick(Marker marker);
    }

    private final MapView mapView;
    private OnInfoWindowClickListener onInfoWindowClickListener;
    private int nextMarkerNumber;

    GoogleMap(MapView mapView) {
        this.mapView = mapView;
    }

    public void setMyLocationEnabled(boolean enabled) {
    }

    public void setOnInfoWindowClickListener(OnInfoWindowClickListener listener) {
        onInfoWindowClickListener = listener;
    }

    public void moveCamera(CameraUpdate update) {
    }

    public Marker addMarker(MarkerOptions options) {
        final Marker marker = new Marker("m" + nextMarkerNumber++, options);
        TextView label = new TextView(mapView.getContext());
        label.setText(marker.getTitle() + "\n" + marker.getSnippet());
        label.setTag(marker);
        label.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (onInfoWindowClickListener != null) {
                    onInfoWindowClickListener.onInfoWindowClick(marker);
                }
            }
        });
        mapView.markerList.addView(label);
        return marker;
    }

    public void clear() {
        mapView.markerList.removeAllViews();
    }
}
