// Stand-in for Google Play services' exception of that name, which is not served here.
package com.google.android.gms.common;

public class GooglePlayServicesNotAvailableException extends Exception {
}
