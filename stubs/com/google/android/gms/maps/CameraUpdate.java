// Stand-in for Google Maps v2's CameraUpdate, which is not served here: the map has no camera.
package com.google.android.gms.maps;

public class CameraUpdate {
}
