// Stand-in for the Baidu location SDK's BDLocation (not served by any registry): one location
// result. Its type says how it was made: TypeGpsLocation (61) or TypeNetWorkLocation (161) for a
// fix, TypeCriteriaException (62) when none could be made, in which case latitude and longitude
// are Double.MIN_VALUE.
package com.baidu.location;

public class BDLocation {

    public static final int TypeGpsLocation = 61;
    public static final int TypeCriteriaException = 62;
    public static final int TypeNetWorkLocation = 161;

    private final int locType;
    private final double latitude;
    private final double longitude;

    BDLocation(int locType, double latitude, double longitude) {
        this.locType = locType;
        this.latitude = latitude;
        this.longitude = longitude;
    }

    public int getLocType() {
        return locType;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }
}
