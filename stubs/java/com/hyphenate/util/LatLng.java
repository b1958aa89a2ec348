// Stand-in for the Hyphenate chat SDK's LatLng (not served by any registry): a latitude and a
// longitude in degrees.
package com.hyphenate.util;

public class LatLng {

    public final double latitude;
    public final double longitude;

    public LatLng(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
