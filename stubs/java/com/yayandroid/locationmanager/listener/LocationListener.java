// Replacement for the LocationManager 2.x library's listener (com.yayandroid.locationmanager, whose
// 2.x API is not served): what the app hears while a location is fetched.
package com.yayandroid.locationmanager.listener;

import android.location.Location;
import android.os.Bundle;

public interface LocationListener {

    /** A step of the fetch starts; the values are LocationManager's PROCESS_* constants. */
    void onProcessTypeChanged(int processType);

    void onLocationChanged(Location location);

    /** The fetch ends without a location; the values are LocationManager's FAIL_* constants. */
    void onLocationFailed(int failType);

    void onPermissionGranted(boolean alreadyHadPermission);

    void onStatusChanged(String provider, int status, Bundle extras);

    void onProviderEnabled(String provider);

    void onProviderDisabled(String provider);
}
