/*
 * Makes one location request through the Baidu LocationClient and reports the result to a
 * LocationCallBack. The listener branches on the result type code. Success passes real
 * coordinates. Network failures show a toast and call setLocationWithNoGPS. Permission-like
 * failures go through a once-per-day gate that either returns 0.0,0.0 at once or shows a
 * permission dialog whose button returns 0.0,0.0. The client is stopped after the first result it
 * delivers.
 */
package com.rennotia.healthcenter;

import android.app.Activity;
import android.content.DialogInterface;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.rennotia.healthcenter.permission.RequestPermissionDialog;
import com.rennotia.healthcenter.util.SharedPreferencesUtil;
import com.ta.utdid2.android.utils.NetworkUtils;

import java.util.Date;

/**
 * @Description 获取地址位置
 */

public class GetLocation {
    public static final String LATITUDE = "latitude";
    public static final String LONGITUDE = "longitude";
    /**
     * Codes compared with getLocType(); any code not listed falls to the default failure toast.
     */
    private static final int GPS_SUCCESS = 61;
    private static final int NEWTWORK_SUCCESS = 161;
    private static final int NEWTWORK_CONNECT_ONE = 62;
    private static final int NEWTWORK_CONNECT_TWO = 63;
    private static final int PERMISSION = 167;

    /**
     * 24*60*60*1000 = 86,400,000 ms, which still fits in int arithmetic before it is widened to
     * long.
     */
    private static final long ONE_DAY = 24 * 60 * 60 * 1000;

    public static void getLocation(final Activity activity, final LocationCallBack locationCallBack) {
        final LocationClient locationClient = new LocationClient(activity);
        LocationClientOption option = new LocationClientOption();
        option.setOpenGps(true);
        // Requests GCJ-02 coordinates, so callers receive latitude and longitude in that system.
        option.setCoorType("gcj02");
        option.setAddrType("all");
        locationClient.setLocOption(option);
        locationClient.registerLocationListener(new BDLocationListener() {
            @Override
            public void onReceiveLocation(BDLocation bdLocation) {
                switch (bdLocation.getLocType()) {
                    case GPS_SUCCESS:
                    case NEWTWORK_SUCCESS:
                        locationCallBack.setLocation(bdLocation.getLatitude(), bdLocation.getLongitude());
                        break;
                    case NEWTWORK_CONNECT_TWO:
                        showToast(R.string.network_exception);
                        break;
                    // When the device has internet this code is handled like a permission problem;
                    // without internet it is a network toast.
                    case NEWTWORK_CONNECT_ONE:
                        if (NetworkUtils.isConnectInternet(activity)) {
                            showDialog();
                        } else {
                            showToast(R.string.network_exception);
                        }
                        break;
                    case PERMISSION:
                        showDialog();
                        break;
                    default:
                        showToast(R.string.get_location_failure);
                        break;
                }
                // Stops after the first result so the listener does not keep firing; stop is only
                // called while the client is running.
                if (locationClient.isStarted()) {
                    locationClient.stop();
                }
            }

            // The callback is told there is no location before the toast shows the given string
            // resource.
            public void showToast(final int error) {
                locationCallBack.setLocationWithNoGPS();
                Toast.makeText(activity, error, Toast.LENGTH_LONG).show();
            }

            // Worked case: a stamp from 3 hours ago differs by 10,800,000 < 86,400,000, so the
            // caller gets 0.0,0.0 and no dialog. A stamp of 0 (never stored) or one older than a
            // day stores now and shows the dialog. Math.abs also covers a clock set backwards.
            public void showDialog() {
                long latestStamp = SharedPreferencesUtil.getLocationStamp(activity);
                long currentStamp = new Date().getTime();
                if (latestStamp != 0 && Math.abs(currentStamp - latestStamp) < ONE_DAY) {
                    locationCallBack.setLocation(0.0, 0.0);
                } else {
                    SharedPreferencesUtil.setLocationStamp(activity, currentStamp);
                    permissionDialog();
                }
            }

            // The callback only fires when the dialog button is clicked, with 0.0,0.0 as
            // coordinates.
            private void permissionDialog() {
                RequestPermissionDialog.makeDialog(activity, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        locationCallBack.setLocation(0.0, 0.0);
                        dialog.dismiss();
                    }
                }, R.string.can_not_access_location_services, R.string.location_persimission);
            }
        });
        // Results arrive asynchronously through the listener registered above.
        locationClient.start();
    }

    /**
     * setLocation receives either a real fix or 0.0,0.0 after a permission-type failure;
     * setLocationWithNoGPS follows every toast-reported failure.
     */
    public interface LocationCallBack {

        void setLocation(double latitude, double longitude);

        void setLocationWithNoGPS();

    }
}
