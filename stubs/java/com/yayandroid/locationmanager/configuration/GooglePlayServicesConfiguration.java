// Replacement for the LocationManager 2.x library's Google Play services settings
// (com.yayandroid.locationmanager, 2.x API not served). This host has no Google Play services, so
// only fallbackToDefault decides anything: whether Android's own providers are used instead; the
// other settings concern Play services and are accepted without effect.
package com.yayandroid.locationmanager.configuration;

public class GooglePlayServicesConfiguration {

    final boolean fallbackToDefault;

    GooglePlayServicesConfiguration(Builder builder) {
        fallbackToDefault = builder.fallbackToDefault;
    }

    public static class Builder {
        private boolean fallbackToDefault = true;

        public Builder fallbackToDefault(boolean fallback) {
            fallbackToDefault = fallback;
            return this;
        }

        public Builder askForGooglePlayServices(boolean ask) {
            return this;
        }

        public Builder askForSettingsApi(boolean ask) {
            return this;
        }

        public Builder failOnSettingsApiSuspended(boolean fail) {
            return this;
        }

        public Builder ignoreLastKnowLocation(boolean ignore) {
            return this;
        }

        public Builder setWaitPeriod(long milliseconds) {
            return this;
        }

        public GooglePlayServicesConfiguration build() {
            return new GooglePlayServicesConfiguration(this);
        }
    }
}
