// Stand-in for Google Maps v2's MapsInitializer, which is not served here: nothing to set up.
package com.google.android.gms.maps;

import android.content.Context;

import com.google.android.gms.common.GooglePlayServicesNotAvailableException;

public class MapsInitializer {

    public static void initialize(Context context) throws GooglePlayServicesNotAvailableException {
    }
}
