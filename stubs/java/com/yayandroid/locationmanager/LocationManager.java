// Replacement for the LocationManager 2.x library (com.yayandroid.locationmanager, 2.x API not
// served): fetches a location through Android's android.location.LocationManager. This host has
// no Google Play services, so the GPS provider is tried, then the network provider, each for its
// wait period, unless a last known location is recent and accurate enough.
package com.yayandroid.locationmanager;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import com.yayandroid.locationmanager.configuration.DefaultProviderConfiguration;
import com.yayandroid.locationmanager.configuration.LocationConfiguration;
import com.yayandroid.locationmanager.listener.LocationListener;

/**
 * get() checks the permissions, hands over a last known fix that is recent and accurate enough,
 * then calls request() to listen to GPS and post the timeout. A fix from updates cancels the
 * timeout and, unless keepTracking is set, stops the updates. A timeout while on GPS moves to the
 * network provider, and a timeout on the network provider reports FAIL_TIMEOUT. The provider field
 * records the one being listened to so that the timeout can tell which came last. stopUpdates()
 * clears that field, and each get() calls it before starting.
 */
public class LocationManager {

    public static final int PROCESS_ASKING_PERMISSIONS = 1;
    public static final int PROCESS_GPS_PROVIDER = 2;
    public static final int PROCESS_NETWORK_PROVIDER = 3;

    public static final int FAIL_PERMISSION_DENIED = 1;
    public static final int FAIL_GOOGLE_PLAY_SERVICES_NOT_AVAILABLE = 2;
    public static final int FAIL_NO_PROVIDER = 3;
    public static final int FAIL_TIMEOUT = 4;

    private static final int PERMISSION_REQUEST_CODE = 23;

    private final Context context;
    private final Activity activity;
    private final LocationListener listener;
    private final LocationConfiguration configuration;
    private final android.location.LocationManager system;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private String provider;

    private final android.location.LocationListener updates = new android.location.LocationListener() {
        @Override
        public void onLocationChanged(Location location) {
            deliver(location);
        }

        @Override
        public void onStatusChanged(String name, int status, Bundle extras) {
            listener.onStatusChanged(name, status, extras);
        }

        @Override
        public void onProviderEnabled(String name) {
            listener.onProviderEnabled(name);
        }

        @Override
        public void onProviderDisabled(String name) {
            listener.onProviderDisabled(name);
        }
    };

    private final Runnable timeout = new Runnable() {
        @Override
        public void run() {
            boolean gps = android.location.LocationManager.GPS_PROVIDER.equals(provider);
            stopUpdates();
            if (gps) {
                request(android.location.LocationManager.NETWORK_PROVIDER);
            } else {
                listener.onLocationFailed(FAIL_TIMEOUT);
            }
        }
    };

    LocationManager(Builder builder) {
        context = builder.context;
        activity = builder.activity;
        listener = builder.listener;
        configuration = builder.configuration;
        system = (android.location.LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
    }

    /** Starts a fetch; a fetch still running is dropped first. */
    public void get() {
        stopUpdates();
        for (String permission : configuration.requiredPermissions) {
            if (context.checkSelfPermission(permission) != PackageManager.PERMISSION_GRANTED) {
                // The answer to the request reaches the activity, not this manager: this fetch
                // fails, and a later get() finds the permission granted.
                listener.onProcessTypeChanged(PROCESS_ASKING_PERMISSIONS);
                if (activity != null) {
                    activity.requestPermissions(configuration.requiredPermissions, PERMISSION_REQUEST_CODE);
                }
                listener.onLocationFailed(FAIL_PERMISSION_DENIED);
                return;
            }
        }
        listener.onPermissionGranted(true);
        if (!configuration.fallbackToDefault) {
            listener.onLocationFailed(FAIL_GOOGLE_PLAY_SERVICES_NOT_AVAILABLE);
            return;
        }
        DefaultProviderConfiguration providers = configuration.defaultProviders;
        for (String name : new String[]{android.location.LocationManager.GPS_PROVIDER,
                android.location.LocationManager.NETWORK_PROVIDER}) {
            Location last = system.getLastKnownLocation(name);
            if (last != null && System.currentTimeMillis() - last.getTime() <= providers.acceptableTimePeriod
                    && last.getAccuracy() <= providers.acceptableAccuracy) {
                listener.onLocationChanged(last);
                if (!configuration.keepTracking) return;
                break;
            }
        }
        request(android.location.LocationManager.GPS_PROVIDER);
    }

    private void request(String name) {
        boolean gps = android.location.LocationManager.GPS_PROVIDER.equals(name);
        if (!system.isProviderEnabled(name)) {
            if (gps) {
                request(android.location.LocationManager.NETWORK_PROVIDER);
            } else {
                listener.onLocationFailed(FAIL_NO_PROVIDER);
            }
            return;
        }
        provider = name;
        listener.onProcessTypeChanged(gps ? PROCESS_GPS_PROVIDER : PROCESS_NETWORK_PROVIDER);
        DefaultProviderConfiguration providers = configuration.defaultProviders;
        system.requestLocationUpdates(name, providers.requiredTimeInterval, providers.requiredDistanceInterval,
                updates, Looper.getMainLooper());
        handler.postDelayed(timeout, providers.waitPeriod(gps ? DefaultProviderConfiguration.PROVIDER_GPS
                : DefaultProviderConfiguration.PROVIDER_NETWORK));
    }

    /** Stops a fetch still running, so no update reaches the listener afterwards. */
    public void onDestroy() {
        stopUpdates();
    }

    private void deliver(Location location) {
        handler.removeCallbacks(timeout);
        if (!configuration.keepTracking) stopUpdates();
        listener.onLocationChanged(location);
    }

    private void stopUpdates() {
        handler.removeCallbacks(timeout);
        system.removeUpdates(updates);
        provider = null;
    }

    public static class Builder {
        private final Context context;
        private Activity activity;
        private LocationListener listener;
        private LocationConfiguration configuration;

        public Builder(Context context) {
            this.context = context;
        }

        public Builder configuration(LocationConfiguration configuration) {
            this.configuration = configuration;
            return this;
        }

        public Builder activity(Activity activity) {
            this.activity = activity;
            return this;
        }

        public Builder notify(LocationListener listener) {
            this.listener = listener;
            return this;
        }

        public LocationManager build() {
            return new LocationManager(this);
        }
    }
}
