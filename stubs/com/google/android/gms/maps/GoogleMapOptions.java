// Stand-in for Google Maps v2's GoogleMapOptions, which is not served here: no options.
package com.google.android.gms.maps;

public class GoogleMapOptions {
}
