// Replacement for the LocationManager 2.x library's settings for Android's own providers
// (com.yayandroid.locationmanager, 2.x API not served): update interval and distance, which last
// known location is good enough, and how long each provider may take. No dialog asks to turn GPS
// on, so the GPS message is accepted without effect.
package com.yayandroid.locationmanager.configuration;

import android.util.SparseArray;

public class DefaultProviderConfiguration {

    /** Provider numbers for setWaitPeriod. */
    public static final int PROVIDER_GPS = 2;
    public static final int PROVIDER_NETWORK = 3;

    public final long requiredTimeInterval;
    public final long requiredDistanceInterval;
    public final float acceptableAccuracy;
    public final long acceptableTimePeriod;
    private final SparseArray<Long> waitPeriods;

    DefaultProviderConfiguration(Builder builder) {
        requiredTimeInterval = builder.requiredTimeInterval;
        requiredDistanceInterval = builder.requiredDistanceInterval;
        acceptableAccuracy = builder.acceptableAccuracy;
        acceptableTimePeriod = builder.acceptableTimePeriod;
        waitPeriods = builder.waitPeriods;
    }

    /** How long the provider (PROVIDER_GPS or PROVIDER_NETWORK) may take; 20 s unless set. */
    public long waitPeriod(int provider) {
        return waitPeriods.get(provider, 20 * 1000L);
    }

    public static class Builder {
        private long requiredTimeInterval;
        private long requiredDistanceInterval;
        private float acceptableAccuracy;
        private long acceptableTimePeriod;
        private final SparseArray<Long> waitPeriods = new SparseArray<>();

        public Builder requiredTimeInterval(long milliseconds) {
            requiredTimeInterval = milliseconds;
            return this;
        }

        public Builder requiredDistanceInterval(long meters) {
            requiredDistanceInterval = meters;
            return this;
        }

        public Builder acceptableAccuracy(float meters) {
            acceptableAccuracy = meters;
            return this;
        }

        public Builder acceptableTimePeriod(long milliseconds) {
            acceptableTimePeriod = milliseconds;
            return this;
        }

        public Builder gpsMessage(String message) {
            return this;
        }

        public Builder setWaitPeriod(int provider, long milliseconds) {
            waitPeriods.put(provider, milliseconds);
            return this;
        }

        public DefaultProviderConfiguration build() {
            return new DefaultProviderConfiguration(this);
        }
    }
}
