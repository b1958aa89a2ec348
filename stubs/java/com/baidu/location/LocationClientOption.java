// Stand-in for the Baidu location SDK's LocationClientOption (not served by any registry): how
// the LocationClient locates. Only GPS use and the repeat interval change what this stand-in
// reports; the location given is used as it is, whatever coordinate or address type is asked.
package com.baidu.location;

public class LocationClientOption {

    boolean openGps;
    int scanSpan;

    public void setOpenGps(boolean openGps) {
        this.openGps = openGps;
    }

    /** Milliseconds between fixes; below 1000 a single fix is made. */
    public void setScanSpan(int scanSpan) {
        this.scanSpan = scanSpan;
    }

    public void setCoorType(String coorType) {
    }

    public void setAddrType(String addrType) {
    }
}
